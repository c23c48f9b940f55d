// Stand-in for NetEase IM (NIM) SDK's SDKOptions: the app builds one with no settings.
package com.netease.nimlib.sdk;

public class SDKOptions {
}

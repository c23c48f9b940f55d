// Stand-in for NetEase IM (NIM) SDK's CustomMessageConfig: per-message options the app sets.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enableRoaming = true;
}

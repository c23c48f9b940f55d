// Stand-in for NetEase IM (NIM) SDK's SystemMessage: a notice from NetEase's server; none arrives
// here, so it has no members.
package com.netease.nimlib.sdk.msg.model;

public class SystemMessage {
}

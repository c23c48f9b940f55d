// Stand-in for NetEase IM (NIM) SDK's Team: the app only names the type in its callbacks.
package com.netease.nimlib.sdk.team.model;

public interface Team {
}

// Stand-in for NetEase IM (NIM) SDK's RecordType: the recording format.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AMR
}

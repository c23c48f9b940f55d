// Stand-in for NetEase IM (NIM) SDK's NosTransferStatus: where a file transfer stands.
package com.netease.nimlib.sdk.nos.constant;

public enum NosTransferStatus {
    transferring, transferred, fail
}

// Stand-in for NetEase IM (NIM) SDK's AttachmentProgress: bytes of a message's attachment moved so
// far, reported to MsgServiceObserve.observeAttachmentProgress.
package com.netease.nimlib.sdk.msg.model;

public class AttachmentProgress {

    private final String uuid;
    private final long transferred;
    private final long total;

    public AttachmentProgress(String uuid, long transferred, long total) {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "AttachmentProgress{uuid=" + uuid + ", transferred=" + transferred + ", total=" + total + "}";
    }
}

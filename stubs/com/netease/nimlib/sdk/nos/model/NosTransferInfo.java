// Stand-in for NetEase IM (NIM) SDK's NosTransferInfo: one file transfer: its address, local
// path, size, extension, direction and status.
package com.netease.nimlib.sdk.nos.model;

import com.netease.nimlib.sdk.nos.constant.NosTransferStatus;

public class NosTransferInfo {

    public enum TransferType {
        UPLOAD, DOWNLOAD
    }

    private String url;
    private String path;
    private long size;
    private String extension;
    private String md5;
    private TransferType transferType;
    private NosTransferStatus status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** Not computed here: the upload does not need it. */
    public String getMd5() {
        return md5;
    }

    public void setTransferType(TransferType transferType) {
        this.transferType = transferType;
    }

    public void setStatus(NosTransferStatus status) {
        this.status = status;
    }
}

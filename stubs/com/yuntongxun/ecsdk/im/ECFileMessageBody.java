// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECFileMessageBody: a file attachment with its
// local path, remote address, name, extension and length.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECFileMessageBody extends ECMessageBody {

    private String localUrl;
    private String remoteUrl;
    private String fileName;
    private String fileExt;
    private long length;
    private boolean compress;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setIsCompress(boolean compress) {
        this.compress = compress;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{localUrl=" + localUrl + ", remoteUrl=" + remoteUrl + ", fileName="
                + fileName + ", fileExt=" + fileExt + ", length=" + length + "}";
    }
}

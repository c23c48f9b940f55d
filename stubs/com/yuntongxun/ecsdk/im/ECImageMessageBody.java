// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECImageMessageBody: an image attachment; the
// thumbnail address is set only by a server, so it stays null here.
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {

    private String thumbnailFileUrl;

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }
}

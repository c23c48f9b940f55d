// Stand-in for NetEase IM (NIM) SDK's ImageAttachment: an image kept at its local path. No
// thumbnail is made here, so its thumbnail path stays null.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {

    private String thumbPath;

    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
    }

    public String getThumbPath() {
        return thumbPath;
    }
}

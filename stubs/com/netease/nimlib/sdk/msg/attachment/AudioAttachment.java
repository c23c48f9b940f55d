// Stand-in for NetEase IM (NIM) SDK's AudioAttachment: a recording at its local path, with its
// length in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class AudioAttachment extends FileAttachment {

    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file, file.getName());
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}

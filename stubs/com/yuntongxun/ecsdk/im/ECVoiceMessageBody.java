// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECVoiceMessageBody: a voice recording kept in a
// local file, with its duration in seconds.
package com.yuntongxun.ecsdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {

    private int duration;

    public ECVoiceMessageBody(File file, int duration) {
        setLocalUrl(file.getAbsolutePath());
        setFileName(file.getName());
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

// Stand-in for NetEase IM (NIM) SDK's MemberChangeAttachment: the notice that members left, were
// removed or were added. Only NetEase's server sends it, so none arrives here.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;

public class MemberChangeAttachment extends NotificationAttachment {

    private final ArrayList<String> targets;

    public MemberChangeAttachment(NotificationType type, ArrayList<String> targets) {
        super(type);
        this.targets = targets;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }
}

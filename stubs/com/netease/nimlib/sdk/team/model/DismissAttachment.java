// Stand-in for NetEase IM (NIM) SDK's DismissAttachment: the notice that a team was dismissed.
// Only NetEase's server sends it, so none arrives here.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class DismissAttachment extends NotificationAttachment {

    public DismissAttachment() {
        super(NotificationType.DismissTeam);
    }
}

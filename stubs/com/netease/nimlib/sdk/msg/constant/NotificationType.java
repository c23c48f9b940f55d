// Stand-in for NetEase IM (NIM) SDK's NotificationType: the kind of a team notice.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    InviteMember, KickMember, LeaveTeam, DismissTeam, PassTeamApply
}

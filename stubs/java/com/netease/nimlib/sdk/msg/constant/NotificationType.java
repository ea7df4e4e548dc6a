package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for NetEase IM's NotificationType: what a team notification message reports.
 */
public enum NotificationType {
    undefined,
    InviteMember,
    KickMember,
    LeaveTeam,
    UpdateTeam,
    DismissTeam,
    PassTeamApply,
    TransferOwner,
    AddTeamManager,
    RemoveTeamManager,
    AcceptInvite,
    MuteTeamMember
}

package com.pelrevio.grouphelper.model;

/**
 * A team's invitation code and the ids it stands for ("group id_IM team id"); code 0 is success.
 */
public class InvitationModel {
    private int code;
    private String invitationCode;
    private String groupID;

    public int getCode() {
        return code;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getGroupID() {
        return groupID;
    }
}

package com.pelrevio.grouphelper.model;

import java.util.List;

/**
 * The login reply of the group server: the user and the groups they are in (status 200 is
 * success).
 */
public class MyGroupsModel {
    private int status;
    private UserModel user;
    private List<GroupModel> groupList;

    public int getStatus() {
        return status;
    }

    public UserModel getUser() {
        return user;
    }

    public List<GroupModel> getGroupList() {
        return groupList;
    }
}

package com.pelrevio.grouphelper.model;

import java.util.ArrayList;

/**
 * A group with its members, as the group server returns it (status 200 is success).
 */
public class GroupUserModel {
    private int status;
    private GroupModel group;
    private ArrayList<UserModel> users;

    public int getStatus() {
        return status;
    }

    public GroupModel getGroup() {
        return group;
    }

    public void setGroup(GroupModel group) {
        this.group = group;
    }

    public ArrayList<UserModel> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserModel> users) {
        this.users = users;
    }
}

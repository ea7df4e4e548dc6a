package com.welvivik.library_base.event;

import com.welvivik.library_base.user.UserBean;

/**
 * Posted (sticky) when the user's profile has been downloaded again.
 */
public class UserInfoChangedEvent {
    private final UserBean userBean;

    public UserInfoChangedEvent(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }
}

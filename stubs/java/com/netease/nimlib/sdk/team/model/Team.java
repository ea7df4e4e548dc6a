package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * Stand-in for NetEase IM's Team: a chat group.
 */
public interface Team extends Serializable {
    String getId();

    String getName();

    String getCreator();

}

/*
 * Base for commands the server sends to a client. Each command carries a missionToken. Two
 * commands are equal when they have the same concrete class and the same token (both null counts
 * as equal), and hashCode comes from the token alone.
 */
package com.ellaza.android.bean.transport;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 此类为服务器发送给客户端的命令抽象基类，
 * <p>
 * 遵守规则见 {@link Jsonable#parseToJson()}
 */
public abstract class ACommand implements Jsonable, Serializable {

    @Expose
    protected String missionToken;


    public ACommand(@NonNull String missionToken) {
        this.missionToken = missionToken;
    }

    public String getMissionToken() {
        return missionToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ACommand commandSource = (ACommand) o;

        return missionToken != null ? missionToken.equals(commandSource
                .missionToken) : commandSource.missionToken == null;

    }

    @Override
    public int hashCode() {
        return missionToken != null ? missionToken.hashCode() : 0;
    }


}

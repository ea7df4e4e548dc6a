/*
 * Extends the navigation library's user camera record with database bookkeeping fields: a row id,
 * a hash, a local status, user data and update times, each with a plain getter and setter. Both
 * constructors only forward to the superclass, so every added field stays zero or null until it is
 * set.
 */
package com.ellaza.android.mapbarmap.db;

import android.graphics.Point;

import com.ellaza.navi.UserCameraData;

public class DBUserCameraData extends UserCameraData {
	public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

	/**
	 * updateTime and updatetime are separate fields, and getUpdateTime and getUpdatetime each read
	 * only their own.
	 */
	int hash;
	long updateTime;
	int localStatus;
	int _id;
	String userdata;
	long updatetime;


	public DBUserCameraData(Point point, int id, short kind, String userData) {
		super(point, id, kind, userData);
	}

	public DBUserCameraData(Point point, int id, short kind, String userData,
			String extData) {
		super(point, id, kind, userData, extData);
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int id) {
		this._id = id;
	}

	public String getUserdata() {
		return userdata;
	}

	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
}

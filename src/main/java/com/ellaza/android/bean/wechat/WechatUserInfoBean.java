package com.ellaza.android.bean.wechat;

/**
 * 绑定了车机的微信用户。
 */
public class WechatUserInfoBean {

	private String userID;

	private String nickName;

	private String userImage;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}

/*
 * Parses a login response body into a user id, token and nickname kept in a nested Data object,
 * which also carries the response status as its event. A missing user id or token changes the
 * status to RESPONSE_ERROR before the status is passed to the data.
 */
package com.ellaza.android.bean.user.ResponseBean;

import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱登陆
 * 
 * 
 */
public class VerifyEmailRespBean extends
		AbsRespBean{
	
	/**
	 * 登录返回的数据
	 */
	private VerifyEmailRespBean.Data data  = new VerifyEmailRespBean.Data();

	/**
	 * Carries both the parsed login fields and the event status, so listeners get one object
	 * holding the result and its code.
	 */
	public static class Data extends BaseEventInfo<EnumResponseCode> {
		private String userId;
		private String token;

		public String getUserId() {
			return userId;
		}
		public Object getNickname() {
			return nickname;
		}
		public String getToken() {
			return token;
		}
		private Object nickname;
	}
	
	@Override
	public VerifyEmailRespBean.Data getData() {
		return data;
	}

	@Override
	protected void parseRespData(JSONObject data) throws JSONException {
		this.data.userId = data.optString("userId");
		this.data.token = data.optString("token");
		this.data.nickname = data.optString("nickname");
		// 异常
		if(StringUtil.isNull(this.data.userId) || StringUtil.isNull(this.data.token)){
			status =  EnumResponseCode.RESPONSE_ERROR;
		}
		// Runs after the check, so listeners receive the downgraded status whenever the user id or
		// token is missing.
		this.data.setEvent(status);
	}
	
	@Override
	public String getUMengAnalysisName() {
		return "短信验证登录";
	}
}

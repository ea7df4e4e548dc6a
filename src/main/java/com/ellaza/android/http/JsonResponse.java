/*
 * Reads the whole body as text, logs it at info level if allowed, and parses it into the
 * JSONObject that getJson returns.
 */
package com.ellaza.android.http;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import org.json.JSONObject;

public class JsonResponse extends DefaultHttpResponse {

	private JSONObject jsonObject;

	JsonResponse(HttpResponse response) {
		super(response);
	}

	@Override
	protected void process() throws Throwable {
		String body = response.getString();
		if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
			StringBuilder stringBuilder = new StringBuilder(" -->> ");
			stringBuilder.append(", body = ").append(body);
			Log.i(LogTag.HTTP_NET, stringBuilder.toString() );
		}
		// Text that is not a JSON object throws here, and DefaultHttpListener turns that into
		// onError.
		jsonObject = new JSONObject(body);
	}

	public JSONObject getJson() {
		return jsonObject;
	}

}

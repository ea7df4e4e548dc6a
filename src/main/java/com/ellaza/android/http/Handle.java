/*
 * Cancels a request whether or not its OkHttp Call exists yet; a cancel that comes first is stored
 * and applied in setCall.
 */
package com.ellaza.android.http;

import okhttp3.Call;

public class Handle {

	private Call call;

	private boolean canceled = false;

	Handle(){
	}


	public void cancel(){
		if (call == null) {
			synchronized (this) {
				if (call == null) {
					canceled = true;
					return;
				}
			}
		}
		call.cancel();
	}

	void setCall(Call call) {
		this.call = call;
		synchronized ( this ) {
			if (canceled) {
				call.cancel();
			}
		}

	}

	public boolean isCanceled() {
		return call != null ? call.isCanceled() : canceled;
	}
}

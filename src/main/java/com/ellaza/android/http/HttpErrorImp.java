/*
 * Holds the handle and throwable of a failed request or response step, and logs the throwable at
 * info level when the HTTP tag allows it.
 */
package com.ellaza.android.http;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

public class HttpErrorImp implements HttpError{

	private final Handle handle;
	private final Throwable throwable;

	HttpErrorImp(Handle handle, Throwable throwable){
		this.handle = handle;
		this.throwable = throwable;
		if (Log.isLoggable(LogTag.HTTP_NET, Log.INFO)) {
			Log.i(LogTag.HTTP_NET, " -->> ", throwable);
		}
	}

	@Override
	public Handle getHandle() {
		return handle;
	}

	@Override
	public Throwable getThrowable() {
		return throwable;
	}

}

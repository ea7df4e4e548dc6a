/*
 * Single callback that receives the context and intent of a delivered broadcast.
 */
package com.ellaza.android.network;

import android.content.Context;
import android.content.Intent;

public interface ConnectionListener {
	public void onReceive(Context context, Intent intent);
}

/*
 * Callback that receives a map mark together with an integer event type.
 */
package com.ellaza.android.manager.overlay;

import com.ellaza.map.Mark;

public interface MarkCallback {
	void onMarkEvent(Mark mark,int eventType);
}

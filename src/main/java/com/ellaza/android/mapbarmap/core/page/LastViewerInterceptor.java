/*
 * Wraps another ViewerInterceptor and passes each lifecycle call (preSubUse, appear, onStart,
 * onResume, onPause, onStop) straight through to it, unchanged.
 */
package com.ellaza.android.mapbarmap.core.page;

class LastViewerInterceptor implements ViewerInterceptor {
	protected ViewerInterceptor viewer;

	LastViewerInterceptor(ViewerInterceptor viewer) {
		this.viewer = viewer;
	}

	@Override
	public void preSubUse() {
		this.viewer.preSubUse();
	}

	@Override
	public void appear() {
		this.viewer.appear();

	}

	@Override
	public void onStart() {
		this.viewer.onStart();

	}

	@Override
	public void onResume() {
		this.viewer.onResume();

	}

	@Override
	public void onPause() {
		this.viewer.onPause();

	}

	@Override
	public void onStop() {
		this.viewer.onStop();

	}

	@Override
	public <T> T getInterceptor(Class<T> clz) {
		// Always answers null, whatever class is asked for, so no interceptor is ever looked up
		// through this wrapper.
		return null;
	}

}

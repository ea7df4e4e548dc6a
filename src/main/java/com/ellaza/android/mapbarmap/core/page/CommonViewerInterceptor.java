package com.ellaza.android.mapbarmap.core.page;

/**
 * Viewer生命周期拦截器的基类：默认把每个调用交给链上的下一个拦截器。由ViewerInterceptorFactory创建，
 * 在ViewerManager中注册。
 */
public class CommonViewerInterceptor implements ViewerInterceptor {

	protected final BaseViewer target;

	private ViewerInterceptor next;

	public CommonViewerInterceptor(BaseViewer target) {
		this.target = target;
	}

	void setNext(ViewerInterceptor next) {
		this.next = next;
	}

	@Override
	public void preSubUse() {
		next.preSubUse();
	}

	@Override
	public void appear() {
		next.appear();
	}

	@Override
	public void onStart() {
		next.onStart();
	}

	@Override
	public void onResume() {
		next.onResume();
	}

	@Override
	public void onPause() {
		next.onPause();
	}

	@Override
	public void onStop() {
		next.onStop();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getInterceptor(Class<T> clazz) {
		if (clazz.isInstance(this)) {
			return (T) this;
		}
		return next.getInterceptor(clazz);
	}
}

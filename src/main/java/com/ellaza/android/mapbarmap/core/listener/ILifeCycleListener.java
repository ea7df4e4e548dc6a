package com.ellaza.android.mapbarmap.core.listener;

import com.ellaza.android.mapbarmap.core.page.BaseFragment;

/**
 * 同时监听Fragment的各生命周期
 */
public interface ILifeCycleListener extends BaseFragment.IStartListener, BaseFragment.IResumeListener, BaseFragment.IPauseListener, BaseFragment.IStopListener, BaseFragment.IDestroyListener, BaseFragment.IConfigurationListener, BaseFragment.ICreateView{
	
}

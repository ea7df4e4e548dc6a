package com.ellaza.android.mapbarmap.core.page;

import com.ellaza.android.mapbarmap.util.listener.BaseEventInfo;

/**
 * BaseFragmentActivity的生命周期事件，同一个对象重复使用。
 */
public class FragmentActivityEventInfo extends BaseEventInfo<FragmentActivityEventType> {

	FragmentActivityEventInfo reset(FragmentActivityEventType type) {
		setEvent(type);
		return this;
	}
}

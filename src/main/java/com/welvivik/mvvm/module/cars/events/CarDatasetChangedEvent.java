package com.welvivik.mvvm.module.cars.events;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 车辆信息数据集改变时通知
 */
public class CarDatasetChangedEvent extends EventBusEvent {
}

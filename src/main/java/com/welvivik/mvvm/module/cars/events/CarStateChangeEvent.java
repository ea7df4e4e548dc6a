package com.welvivik.mvvm.module.cars.events;

import com.welvivik.foundation.eventbus.EventBusManager;

/**
 * 车辆状态变化通知事件
 */

public class CarStateChangeEvent extends EventBusManager {
}

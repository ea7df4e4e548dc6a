/*
 * Event carrying a car id and a flag that tells receivers whether a car was added or modified.
 */
package com.welvivik.mvvm.module.cars.events;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class CarNumberChangedEvent extends EventBusEvent {

    public static final int FLAG_FOR_ADD_NEW_CAR = 1;
    /**
     * Shifting 1 left by one gives 2, so the two flags occupy separate bits.
     */
    public static final int FLAG_FOR_MODIFY_CAR = FLAG_FOR_ADD_NEW_CAR << 1;

    private String carId;//车ID

    private int flag = 0;

    public CarNumberChangedEvent(String carID,int flag) {
        this.carId = carID;
        this.flag = flag;
    }

    public String getCarID() {
        return carId;
    }

    public int getFlag(){return flag;}
}

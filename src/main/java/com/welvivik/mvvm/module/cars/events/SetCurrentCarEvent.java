/*
 * Event naming, by car id, the car to make current; the id is set once in the constructor.
 */
package com.welvivik.mvvm.module.cars.events;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class SetCurrentCarEvent extends EventBusEvent {

    private String carId;//车ID

    public SetCurrentCarEvent(String carID) {
        this.carId = carID;
    }

    public String getCarId() {
        return carId;
    }
}

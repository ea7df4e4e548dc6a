/*
 * Serializable holder for a customer-service phone number, printed with a label.
 */
package com.welvivik.mvvm.module.mine.entity;

import java.io.Serializable;

public class ServicePhone implements Serializable{
    public String phone;

    @Override
    public String toString() {
        return "客服电话：" + phone;
    }
}

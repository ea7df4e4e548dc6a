package com.ellaza.android.manager.bean;

public class ElectronicEyeEvent {
}

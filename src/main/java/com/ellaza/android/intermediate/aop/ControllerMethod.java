package com.ellaza.android.intermediate.aop;

public class ControllerMethod {
}

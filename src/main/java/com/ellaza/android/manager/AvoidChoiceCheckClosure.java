package com.ellaza.android.manager;

public class AvoidChoiceCheckClosure {
}

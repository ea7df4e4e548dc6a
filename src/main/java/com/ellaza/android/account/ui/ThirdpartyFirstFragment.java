package com.ellaza.android.account.ui;

public class ThirdpartyFirstFragment {
}

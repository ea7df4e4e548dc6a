package com.ellaza.navi;

public class NaviSessionData {
}

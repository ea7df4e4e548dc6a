package com.ellaza.navi;

public class NaviSessionParams {
}

package com.ellaza.navi;

public class NaviProgressMonitor {
}

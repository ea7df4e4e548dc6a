package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for Baidu map SDK's OverlayOptions: what an overlay is built from.
 */
public abstract class OverlayOptions {
    Bundle extraInfo;
    boolean visible = true;

    abstract Overlay createOverlay();
}

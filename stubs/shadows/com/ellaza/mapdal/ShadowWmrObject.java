package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in, under Robolectric, for the engine filling a WmrObject: the node of
 * ShadowWorldManager's region tree with that id, its parent, first child and next sibling; its
 * position (seat) lies in its first sub-region, as a city's seat lies in one of its districts.
 */
@Implements(WmrObject.class)
public class ShadowWmrObject {
    @RealObject
    private WmrObject real;

    @Implementation
    protected boolean nativeLoad(int id) {
        ShadowWorldManager.Region r = ShadowWorldManager.region(id);
        if (r == null) return false;
        real.chsName = r.name;
        real.area = new Rect(r.area);
        ShadowWorldManager.Region seat = ShadowWorldManager.region(nativeGetFirstChildId(id, false));
        if (seat == null || r.level == 0) seat = r;
        real.pos = new Point(seat.area.centerX(), seat.area.centerY());
        real.level = (short) r.level;
        real.specialAdmin = r.specialAdmin;
        set("adminCode", r.adminCode);
        set("parentId", r.parent);
        set("firstChildId", nativeGetFirstChildId(id, false));
        set("nextSiblingId", nextSibling(r));
        return true;
    }

    @Implementation
    protected static int nativeGetFirstChildId(int id, boolean withVirtualNode) {
        for (ShadowWorldManager.Region c : ShadowWorldManager.REGIONS) if (c.parent == id && c.id != id) return c.id;
        return -1;
    }

    private static int nextSibling(ShadowWorldManager.Region r) {
        for (ShadowWorldManager.Region c : ShadowWorldManager.REGIONS) if (c.parent == r.parent && c.id > r.id) return c.id;
        return -1;
    }

    private void set(String name, int value) {
        try {
            Field f = WmrObject.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(real, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

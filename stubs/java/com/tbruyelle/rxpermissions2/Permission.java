package com.tbruyelle.rxpermissions2;

import java.util.List;

/**
 * Stand-in for RxPermissions' Permission: the outcome of asking for one permission (or, combined,
 * for several: granted only if all were, rationale if any asks for one).
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    public Permission(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean allGranted = true;
        boolean anyRationale = false;
        for (Permission permission : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(permission.name);
            allGranted &= permission.granted;
            anyRationale |= permission.shouldShowRequestPermissionRationale;
        }
        this.name = names.toString();
        this.granted = allGranted;
        this.shouldShowRequestPermissionRationale = anyRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}

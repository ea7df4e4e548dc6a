/*
 * Works out the permission a request type needs and compares a caller's authority string against
 * such a value.
 */
package com.ellaza.android.manager.transport.convert;

import com.ellaza.android.bean.transport.IRequest;
import com.ellaza.android.bean.transport.Permission;
import com.ellaza.android.bean.transport.SortedType;

/**
 * 专用于确认处理器权限的类
 */
public class PermissionUtil {
    public static int resolvePermission(SortedType type, IRequest request) {
        return defaultPermission(type, request);
    }

    /**
     * Access passes if the parsed authority equals None's value or the required permission equals
     * All's value; otherwise the two values must be equal.
     */
    public static boolean isPermitted(int permission, String auth) {
        int authority = parseAuthority(auth);
        if (authority == Permission.None.authority()) {
            return true;
        }
        if (permission == Permission.All.authority()) {
            return true;
        }
        return authority == permission;
    }

    private static int defaultPermission(SortedType type, IRequest request) {
        // Only Unknown maps to None; every other type requires All, and the request argument does
        // not affect the result.
        switch (type) {
            case Unknown:
                return Permission.None.authority();
            default:
                return Permission.All.authority();
        }
    }

    private static int parseAuthority(String auth) {
        return 0;
    }
}

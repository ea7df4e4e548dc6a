package com.ellaza.navi;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the engine's store of the user's own cameras (electronic
 * eyes) behind CameraSystem: added cameras get ids from 1 and are kept in memory in the order
 * added, read back by their index there; an add answers 0 (no error), or 5 (repeat) where a
 * camera already stands at that point.
 */
@Implements(CameraSystem.class)
public class ShadowCameraSystem {
    private static final List<UserCameraData> USER = new ArrayList<>();
    private static int nextId = 1;

    @Implementation
    protected static int nativeAddUserCamera(UserCameraData camera) {
        if (USER.stream().anyMatch(c -> c.position.equals(camera.position))) return 5;
        camera.id = nextId++;
        USER.add(camera);
        return 0;
    }

    @Implementation
    protected static UserCameraData nativeGetUserCamera(int index) {
        return index >= 0 && index < USER.size() ? USER.get(index) : null;
    }

    @Implementation
    protected static UserCameraData[] nativeGetUserCameras(int skip, int count) {
        int from = Math.min(Math.max(0, skip), USER.size()), to = Math.min(USER.size(), from + Math.max(0, count));
        return USER.subList(from, to).toArray(new UserCameraData[0]);
    }

    @Implementation
    protected static int nativeGetUserCameraNum() {
        return USER.size();
    }

    @Implementation
    protected static int nativeReplaceUserCamera(int index, UserCameraData camera) {
        if (index < 0 || index >= USER.size()) return -1;
        camera.id = USER.get(index).id;
        USER.set(index, camera);
        return 0;
    }

    @Implementation
    protected static boolean nativeRemoveUserCamera(int index) {
        if (index < 0 || index >= USER.size()) return false;
        USER.remove(index);
        return true;
    }

    @Implementation
    protected static boolean nativeRemoveUserCameraById(int id) {
        return USER.removeIf(c -> c.id == id);
    }

    @Implementation
    protected static void nativeClearAllUser() {
        USER.clear();
    }
}

package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the databinding runtime's CallbackRegistry: the listeners of an observable, copied
 * before each notification so a callback may add or remove listeners while it runs.
 */
public class CallbackRegistry<C> {
    private final List<C> mCallbacks = new ArrayList<>();

    public synchronized void add(C callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void remove(C callback) {
        mCallbacks.remove(callback);
    }

    public synchronized void clear() {
        mCallbacks.clear();
    }

    protected synchronized List<C> copyCallbacks() {
        return new ArrayList<>(mCallbacks);
    }
}

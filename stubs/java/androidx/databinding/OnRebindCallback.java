package androidx.databinding;

/**
 * Stand-in for the databinding runtime's OnRebindCallback: told before (may cancel) and after a
 * binding executes its pending bindings.
 */
public abstract class OnRebindCallback<T extends ViewDataBinding> {

    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}

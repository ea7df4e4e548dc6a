package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the databinding runtime's ViewDataBinding, the base of the generated *Binding
 * classes.
 *
 * Tags read from the layouts (what the databinding compiler would have written into them):
 * - the root view of a binding layout carries android:tag="layout/NAME_0" (NAME = layout file
 *   name); DataBindingUtil.bind finds the layout id from it, and it is binding slot 0;
 * - each other view with a binding expression carries android:tag="binding_N", N its slot index
 *   in the generated *BindingImpl (the bindings[N] cast in its constructor);
 * - views that are only named (no expression) are found by android:id through the sViewsWithIds
 *   table of the *BindingImpl, which gives their slot.
 * The bound views' tags are cleared by the binding (setTag(null)) once mapped; the root then keeps
 * its binding under a keyed tag (BINDING_TAG_KEY, an id outside the app's and the framework's
 * packages).
 *
 * Observables given to updateRegistration are watched; a change marks the binding dirty
 * (onFieldChange) and schedules executePendingBindings on the main thread, held back while the
 * lifecycle owner (if any) is not started or the root is detached.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final int BINDING_TAG_KEY = 0x7e0000db;
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final Registration[] mLocalFieldObservers;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mOnStartListener;
    private List<OnRebindCallback> mRebindCallbacks;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (!mRoot.isAttachedToWindow()) {
                mRoot.removeOnAttachStateChangeListener(ROOT_REATTACHED_LISTENER);
                mRoot.addOnAttachStateChangeListener(ROOT_REATTACHED_LISTENER);
                return;
            }
            executePendingBindings();
        }
    };

    private static final View.OnAttachStateChangeListener ROOT_REATTACHED_LISTENER =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    ViewDataBinding binding = getBinding(v);
                    if (binding != null) {
                        binding.mRebindRunnable.run();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
        mLocalFieldObservers = new Registration[localFieldCount];
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this((DataBindingComponent) bindingComponent, root, localFieldCount);
    }

    /** The layouts included with their own bindings; this project's layouts include none. */
    public static class IncludedLayouts {
    }

    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    static ViewDataBinding getBinding(View view) {
        if (view == null) {
            return null;
        }
        Object binding = view.getTag(BINDING_TAG_KEY);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void addOnRebindCallback(OnRebindCallback listener) {
        if (mRebindCallbacks == null) {
            mRebindCallbacks = new ArrayList<>();
        }
        mRebindCallbacks.add(listener);
    }

    @SuppressWarnings("unchecked")
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            if (mRebindCallbacks != null) {
                for (OnRebindCallback callback : new ArrayList<>(mRebindCallbacks)) {
                    if (!callback.onPreBind(this)) {
                        for (OnRebindCallback c : new ArrayList<>(mRebindCallbacks)) {
                            c.onCanceled(this);
                        }
                        return;
                    }
                }
            }
            executeBindings();
            if (mRebindCallbacks != null) {
                for (OnRebindCallback callback : new ArrayList<>(mRebindCallbacks)) {
                    callback.onBound(this);
                }
            }
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected void requestRebind() {
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        sUiHandler.post(mRebindRunnable);
    }

    public void unbind() {
        for (int i = 0; i < mLocalFieldObservers.length; i++) {
            unregisterFrom(i);
        }
    }

    protected boolean unregisterFrom(int localFieldId) {
        Registration registration = mLocalFieldObservers[localFieldId];
        if (registration != null) {
            registration.unregister();
            mLocalFieldObservers[localFieldId] = null;
            return true;
        }
        return false;
    }

    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, (Object) observable);
    }

    protected boolean updateRegistration(int localFieldId, ObservableList observable) {
        return updateRegistration(localFieldId, (Object) observable);
    }

    private boolean updateRegistration(int localFieldId, Object observable) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        Registration registration = mLocalFieldObservers[localFieldId];
        if (registration != null && registration.target == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        registration = new Registration(this, localFieldId, observable);
        mLocalFieldObservers[localFieldId] = registration;
        registration.register();
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
                int index = Integer.parseInt(tag.substring(underscoreIndex + 1));
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)
                && isNumeric(tag, BINDING_TAG_PREFIX.length())) {
            int index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
            if (bindings[index] == null) {
                bindings[index] = view;
            }
            isBound = true;
        }
        if (!isBound) {
            int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }


    private static boolean isNumeric(String s, int start) {
        if (start >= s.length()) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** One watched observable: forwards its changes to handleFieldChange with its slot. */
    private static final class Registration {
        final ViewDataBinding binding;
        final int localFieldId;
        final Object target;
        private Observable.OnPropertyChangedCallback propertyCallback;
        private ObservableList.OnListChangedCallback listCallback;

        Registration(ViewDataBinding binding, int localFieldId, Object target) {
            this.binding = binding;
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @SuppressWarnings("unchecked")
        void register() {
            if (target instanceof Observable) {
                propertyCallback = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        binding.handleFieldChange(localFieldId, sender, propertyId);
                    }
                };
                ((Observable) target).addOnPropertyChangedCallback(propertyCallback);
            } else if (target instanceof ObservableList) {
                listCallback = new ObservableList.OnListChangedCallback<ObservableList>() {
                    @Override
                    public void onChanged(ObservableList sender) {
                        binding.handleFieldChange(localFieldId, sender, 0);
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                        onChanged(sender);
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                        onChanged(sender);
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                        onChanged(sender);
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                        onChanged(sender);
                    }
                };
                ((ObservableList) target).addOnListChangedCallback(listCallback);
            }
        }

        @SuppressWarnings("unchecked")
        void unregister() {
            if (propertyCallback != null) {
                ((Observable) target).removeOnPropertyChangedCallback(propertyCallback);
            }
            if (listCallback != null) {
                ((ObservableList) target).removeOnListChangedCallback(listCallback);
            }
        }
    }
}

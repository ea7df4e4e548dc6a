package androidx.databinding;

/**
 * Stand-in for the databinding runtime's PropertyChangeRegistry: tells each
 * Observable.OnPropertyChangedCallback that a property changed.
 */
public class PropertyChangeRegistry extends CallbackRegistry<Observable.OnPropertyChangedCallback> {

    public void notifyChange(Observable observable, int propertyId) {
        for (Observable.OnPropertyChangedCallback callback : copyCallbacks()) {
            callback.onPropertyChanged(observable, propertyId);
        }
    }
}

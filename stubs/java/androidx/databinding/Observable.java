package androidx.databinding;

/**
 * Stand-in for the databinding runtime's Observable: an object that tells callbacks when one of
 * its properties (a BR id; 0 = all) changes.
 */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}

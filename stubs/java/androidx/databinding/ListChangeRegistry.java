package androidx.databinding;

/**
 * Stand-in for the databinding runtime's ListChangeRegistry: hands each list change to the
 * ObservableList.OnListChangedCallbacks.
 */
public class ListChangeRegistry extends CallbackRegistry<ObservableList.OnListChangedCallback> {

    @SuppressWarnings("unchecked")
    public void notifyChanged(ObservableList list) {
        for (ObservableList.OnListChangedCallback callback : copyCallbacks()) {
            callback.onChanged(list);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback callback : copyCallbacks()) {
            callback.onItemRangeChanged(list, start, count);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyInserted(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback callback : copyCallbacks()) {
            callback.onItemRangeInserted(list, start, count);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyMoved(ObservableList list, int from, int to, int count) {
        for (ObservableList.OnListChangedCallback callback : copyCallbacks()) {
            callback.onItemRangeMoved(list, from, to, count);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyRemoved(ObservableList list, int start, int count) {
        for (ObservableList.OnListChangedCallback callback : copyCallbacks()) {
            callback.onItemRangeRemoved(list, start, count);
        }
    }
}

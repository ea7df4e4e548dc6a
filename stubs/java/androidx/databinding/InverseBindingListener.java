package androidx.databinding;

/**
 * Stand-in for the databinding runtime's InverseBindingListener: told when a two-way bound view
 * attribute changed, so the binding writes it back to the model.
 */
public interface InverseBindingListener {
    void onChange();
}

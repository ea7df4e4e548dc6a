package androidx.databinding;

/**
 * Stand-in for the databinding runtime's DataBindingComponent, which the databinding compiler
 * generates per app with getters for instance binding adapters. This project's bindings use only
 * static adapters, so it has no members.
 */
public interface DataBindingComponent {
}

/*
 * A supplier with no arguments, used by BindingCommand as its can-execute predicate.
 */
package com.welvivik.mvvmbase.binding.command;

public interface BindingFunction<T> {
    T call();
}

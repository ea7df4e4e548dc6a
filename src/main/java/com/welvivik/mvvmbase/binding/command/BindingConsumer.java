/*
 * A one-argument callback that BindingCommand.execute(T) passes its parameter to.
 */
package com.welvivik.mvvmbase.binding.command;

public interface BindingConsumer<T> {
    void call(T parameter);
}

/*
 * A no-argument callback that a BindingCommand runs when executed.
 */
package com.welvivik.mvvmbase.binding.command;

public interface BindingAction {
    /**
     * 执行方法
     */
    void call();
}

/*
 * Wraps either a no-argument action or a one-argument consumer, optionally gated by a Boolean
 * predicate. Each execute overload runs only its own kind of callback, so execute() on a
 * consumer-built command does nothing, and execute(T) on an action-built command also does
 * nothing.
 */
package com.welvivik.mvvmbase.binding.command;

/**
 * 绑定命令,可不带参数或带一个参数执行
 */

public class BindingCommand<T> {
    private BindingAction execute;
    private BindingFunction<Boolean> canExecute0;//为空时总是可以执行
    private BindingConsumer<T> consumer;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public BindingCommand(BindingConsumer<T> consumer) {
        this.consumer = consumer;
    }

    public BindingCommand(BindingAction execute, BindingFunction<Boolean> canExecute0) {
        this.execute = execute;
        this.canExecute0 = canExecute0;
    }

    public BindingCommand(BindingConsumer<T> consumer, BindingFunction<Boolean> canExecute0) {
        this.consumer = consumer;
        this.canExecute0 = canExecute0;
    }

    public void execute() {
        if (execute != null && canExecute0()) {
            execute.call();
        }
    }

    public void execute(T parameter) {
        if (consumer != null && canExecute0()) {
            consumer.call(parameter);
        }
    }

    private boolean canExecute0() {
        if (canExecute0 == null) {
            return true;
        }
        // The predicate is evaluated again on every execute call, so whether the command may run
        // can change over time.
        return canExecute0.call();
    }
}

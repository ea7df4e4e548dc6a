/*
 * A task whose execute performs no work at all.
 */
package com.ellaza.android.account;

/**
 * 
 * 空任务
 * 
 */
public class EmptyTask extends Task {
    
    @Override
    public void execute() {
        
    }
}

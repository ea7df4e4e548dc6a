/*
 * Base for a staged sync step: subclasses move through stages in advance, set the status and call
 * notifyChanged to tell the registered SynchroProcessListeners.
 */
package com.ellaza.android.synchro.task;

public abstract class SynchroProcess {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_ABORT = -2;
    
    
    private final SynchroProcessObservable observers = new SynchroProcessObservable();
    protected int stage = 0;
    /**
     * Starts as STATUS_FAILED, so a process that never sets its status reports failure.
     */
    private int status = STATUS_FAILED;

    protected abstract void advance();
    public void addListener(SynchroProcessListener observer) {
        observers.registerObserver(observer);
    }
    
    public void removeListener(SynchroProcessListener observer) {
        observers.unregisterObserver(observer);
    }

    public void notifyChanged(SynchroProcess process) {
        observers.notifyListeners(process);
    }

    /**
     * Runs only the first advance; later stages depend on the subclass calling advance again.
     */
    public void start() {
        advance();
    }
    
    public int getStatus() {
        return status;
    }
    
    protected void setStatus(int status) {
        this.status = status;
    }
}

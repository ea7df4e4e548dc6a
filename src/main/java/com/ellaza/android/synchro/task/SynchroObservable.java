/*
 * Broadcasts the process list and progress values to every registered SynchroListener.
 */
package com.ellaza.android.synchro.task;

import android.database.Observable;

import java.util.List;

public class SynchroObservable extends Observable<SynchroListener> {
    
    public void notifyProcesses(List<SynchroProcess> l) {
        // Holding the observer list lock makes registration from another thread wait until the
        // broadcast ends.
        synchronized (mObservers) {
            for (SynchroListener observer : mObservers) {
                observer.onProcesses(l);
            }
        }
    }
    
    public void notifyProgress(double progress) {
        synchronized (mObservers) {
            for (SynchroListener l : mObservers) {
                l.onProgress(progress);
            }
        }
    }
}

/*
 * Fans a single process-change event out to every registered SynchroProcessListener, holding the
 * observer list lock for the whole pass.
 */
package com.ellaza.android.synchro.task;

import android.database.Observable;

public class SynchroProcessObservable extends
        Observable<SynchroProcessListener> {
    public void notifyListeners(SynchroProcess process) {
        synchronized (mObservers) {
            for (SynchroProcessListener l : mObservers) {
                l.onProcessChanged(process);
            }
        }
    }
}

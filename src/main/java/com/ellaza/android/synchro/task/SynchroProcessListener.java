/*
 * Receives a SynchroProcess each time it reports a change through notifyChanged.
 */
package com.ellaza.android.synchro.task;

public interface SynchroProcessListener {
    void onProcessChanged(SynchroProcess process);
}

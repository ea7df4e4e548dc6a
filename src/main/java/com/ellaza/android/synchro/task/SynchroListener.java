/*
 * Base listener for overall sync progress and the process list, with a helper that folds several
 * process statuses into one.
 */
package com.ellaza.android.synchro.task;

import java.util.List;

public abstract class SynchroListener {
    
    /**
     * Abort outranks OK, OK outranks failed, and failed outranks none, whatever the order: FAILED
     * then OK gives OK, OK then ABORT gives ABORT, and an empty list gives STATUS_NONE.
     */
    public static int combineStatus(List<SynchroProcess> l) {
        int status = SynchroProcess.STATUS_NONE;
        for (SynchroProcess p : l) {
            if (p.getStatus() == SynchroProcess.STATUS_ABORT) {
                status = SynchroProcess.STATUS_ABORT;
            } else if (p.getStatus() == SynchroProcess.STATUS_OK) {
                if (status != SynchroProcess.STATUS_ABORT) {
                    status = SynchroProcess.STATUS_OK;
                }
            } else if (p.getStatus() == SynchroProcess.STATUS_FAILED) {
                if (status != SynchroProcess.STATUS_OK && status != SynchroProcess.STATUS_ABORT) {
                    status = SynchroProcess.STATUS_FAILED;
                }
            }
        }
        return status;
    }
    
    public void onProgress(double progress) {
        
    }
    
    public void onProcesses(List<SynchroProcess> l) {
        
    }
}

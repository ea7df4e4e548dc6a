/*
 * Notified, without any details, when GroupManager's observer sees an IM team update.
 */
package com.pelrevio.grouphelper.manager;

public interface TeamChangeInterface {
    void onTeamChange();
}

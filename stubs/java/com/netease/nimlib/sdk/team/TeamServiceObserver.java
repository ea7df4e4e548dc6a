package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * Stand-in for NetEase IM's TeamServiceObserver: (un)registers observers of team changes and of
 * teams removed (dismissed, or the account left or was removed).
 */
public interface TeamServiceObserver {
    void observeTeamUpdate(Observer<List<Team>> observer, boolean register);

    void observeTeamRemove(Observer<Team> observer, boolean register);
}

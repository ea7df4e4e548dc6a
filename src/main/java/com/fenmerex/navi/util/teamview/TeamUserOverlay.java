/*
 * Wraps a TeamUserView as a map pop drawer: each constructor builds the view hidden, and the map's
 * draw call reveals it and moves it over the user's map position.
 */
package com.fenmerex.navi.util.teamview;

import android.view.View;

import com.pelrevio.grouphelper.model.UserModel;
import com.ellaza.android.intermediate.map.NaviMapView;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class TeamUserOverlay implements NaviMapView.PopDrawer{
    protected View view;

    /**
     * A null user here makes the view keep its own default user until setUser gives it a real one.
     */
    public TeamUserOverlay(){
        TeamUserView teamUserView = new TeamUserView(GlobalUtil.getMainActivity(),null);
        this.setView(teamUserView);
        teamUserView.setVisibility(View.INVISIBLE);

    }
    public TeamUserOverlay(UserModel user) {
            TeamUserView teamUserView = new TeamUserView(GlobalUtil.getMainActivity(),user);
            this.setView(teamUserView);
            teamUserView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void draw() {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // The cast assumes setView was only given a TeamUserView; any other View type fails here
        // on the first draw.
        TeamUserView teamUserView = (TeamUserView)view;
        teamUserView.updateScreenPosition();
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}

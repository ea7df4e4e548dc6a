/*
 * Shows the add-friend overlay with a single back button. appear() sets the viewer up and then
 * wires that button, and a click on it returns to the previous page through PageManager.
 */
package com.fenmerex.navi.viewer.team;

import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;

public class AddFriendViewer extends MapOverlayViewer implements View.OnClickListener{
    private ViewGroup backButton;

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdteam_add_friend_pro;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        isInitViewer();
        onRegulationChanged();
    }

    private void onRegulationChanged(){
        initExtras();
        initBackButton();
    }

    private void initExtras() {

    }

    private void initBackButton(){
        backButton = getContentView().findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this viewer as its click listener, so any other id falls
        // through with no action.
        if(v.getId() == R.id.btn_back){
            PageManager.back();
        }
    }
}

/*
 * Shows one team member as a map marker. It inflates a layout with a name, a distance and two
 * avatar images, and loads the avatar for the given user. On every draw it moves itself so that
 * its bottom centre sits on the user's screen position. Tapping either avatar swaps between a
 * detail panel and a compact select panel.
 */
package com.fenmerex.navi.util.teamview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.utils.GlideImageLoader;
import com.pelrevio.grouphelper.model.UserModel;
import com.ellaza.android.MainActivity;
import com.ellaza.android.intermediate.map.MapManager;
import com.ellaza.android.intermediate.map.NaviMapView;
import com.ellaza.android.mapbarmap.R;

public class TeamUserView extends LinearLayout implements NaviMapView.PopDrawer{
    public TextView nameView;
    public TextView distanceView;
    public ImageView iconView;
    public ImageView smallIconView;
    /**
     * Starts as an empty model, so updateScreenPosition has a user to read even when the
     * constructor is given null.
     */
    private UserModel user = new  UserModel();
    LinearLayout selectLayout;
    LinearLayout rootLayout;
    FrameLayout detailLayout;
    private String imageUrl = "";


    public TeamUserView(Context context, UserModel user) {
        super(context);
        initViews(context);
        setUser(user);
        // LinearLayout, like other ViewGroups, skips onDraw by default; clearing this flag lets
        // onDraw run and reposition the view.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateScreenPosition();
    }

    public void updateScreenPosition() {
        // A zero longitude or latitude is treated as no location, and the view keeps its last
        // margins.
        if (user.getLon() == 0 || user.getLat() == 0) {
            return;
        }
        int boundHeight = getMeasuredHeight();
        int mapWidth = getMeasuredWidth();

        measure(boundHeight, mapWidth);
        // Degrees are scaled by 10e4, which is 100000, into integer world coordinates; for example
        // longitude 116.5 becomes 11650000 before the renderer maps it to screen pixels.
        PointF p = MapManager.getInstance().getMapRenderer().world2screen(new Point((int) (user.getLon() * (10e4)), (int) (user.getLat() * (10e4))));
        ViewGroup.LayoutParams params = this.getLayoutParams();

        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) params;
            // The left margin centres the view on the point and the top margin puts its bottom on
            // the point: a screen point (500, 800) with a view width of 200 and height of 120
            // gives left 400 and top 680.
            relParams.setMargins((int) p.x - mapWidth / 2, (int) (p.y + 0) - boundHeight, -1000, -1000);
            this.setLayoutParams(relParams);

        } else if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
            linearParams.setMargins((int) p.x - mapWidth / 2, (int) (p.y + 0) - boundHeight, -1000, -1000);
            this.setLayoutParams(linearParams);
        }

    }

    private void initViews(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        rootLayout = (LinearLayout) inflate.inflate(R.layout.fdnavi_pop_team_user_view, this,
                true);
        selectLayout = (LinearLayout) findViewById(R.id.ll_user_sel);
        detailLayout = (FrameLayout) findViewById(R.id.rl_user);
        nameView = (TextView)findViewById(R.id.tv_user_name);
        distanceView = (TextView)findViewById(R.id.tv_distance);
        smallIconView = (ImageView)findViewById(R.id.iv_user_icon_s);
        iconView = (ImageView) findViewById(R.id.iv_user_icon);
        iconView.setOnClickListener(clickListener);
        smallIconView.setOnClickListener(clickListener);
    }

    public void setUser(UserModel user) {
        if(user == null){
            return;
        }
        this.user = user;
        refreshContent();
    }

    public void refreshContent(){
        nameView.setText(user.getUserName());
        // Images are reloaded only when the URL differs from the last one loaded, so refreshing
        // with the same user does not restart both image loads.
        if(!imageUrl.equals(user.getUserImg())){
            imageUrl = user.getUserImg();
            GlideImageLoader.loadImage(MainActivity.getInstance(), user.getUserImg(), smallIconView);
            GlideImageLoader.loadImage(MainActivity.getInstance(), user.getUserImg(), iconView);
        }

    }


    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both avatars share this listener, so a tap on either one flips which of the two
            // panels is shown.
            if(detailLayout.getVisibility()==View.VISIBLE){
                detailLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
            }else{
                detailLayout.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void draw() {
        this.setVisibility(VISIBLE);
        // Invalidating schedules onDraw, which is where the position is actually recomputed.
        invalidate();
    }
}

/*
 * Header of shortcut buttons for choosing a route POI, passing each tap to a PoiSelectListener.
 * The constructor only stores its arguments. createView inflates the header, finds the buttons and
 * labels, sets the 4S icon and name from Search4sResources, and makes this object each button's
 * click handler. onClick maps a button id to a listener call. My-location is asynchronous: it asks
 * LocationController for the last location and forwards the Poi it returns. Category buttons pass
 * their label text and a category string. createView must run, and a listener be set, before taps
 * arrive.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.utils.Search4sResources;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;

/**
 * <POI选择Header控件>
 * <增加一些常用的搜索选择项-Header>
 */
public class PoiSelectHeader implements View.OnClickListener {
    private PoiSelectListener listener;

    private Context context;
    private BaseViewer viewer;

    private LinearLayout myLocationButton;
    private LinearLayout mapChooseButton;
    private LinearLayout favoriteButton;
    private ViewGroup fourSButton;
    private ViewGroup foodButton;
    private ViewGroup gasButton;
    private ViewGroup hotelButton;
    private ViewGroup serviceButton;
    private ViewGroup wcButton;
    private ViewGroup homeButton;
    private ViewGroup companyButton;
    private ViewGroup collectionButton;
    private ViewGroup moreButton;


    private TextView fourSText;
    private ImageView fourSImage;
    private TextView foodText;
    private TextView  gasText;
    private TextView hotelText;
    private TextView  wcText;
    private TextView serviceText;

    /**
     * No view exists until createView is called, and each call inflates a new header and rebinds
     * the fields.
     */
    public PoiSelectHeader(Context context,BaseViewer viewer) {
        this.context=context;
        this.viewer = viewer;
    }

    public View createView(){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's layout_* attributes and leaves the view
        // detached. The caller must add it, for example as a list header.
        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.fdnavi_fdroute_list_head_poi_select, null);
        myLocationButton =headerView.findViewById(R.id.btn_my_location);
        mapChooseButton=headerView.findViewById(R.id.btn_map_choose);
        favoriteButton=headerView.findViewById(R.id.btn_top_favorite);
        myLocationButton.setOnClickListener(this);
        mapChooseButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        fourSButton=headerView.findViewById(R.id.btn_4s);
        foodButton=headerView.findViewById(R.id.btn_food);
        gasButton=headerView.findViewById(R.id.btn_gas);
        hotelButton=headerView.findViewById(R.id.btn_hotel);
        serviceButton=headerView.findViewById(R.id.btn_service);
        wcButton=headerView.findViewById(R.id.btn_wc);
        homeButton=headerView.findViewById(R.id.btn_home);
        collectionButton=headerView.findViewById(R.id.btn_collection);
        companyButton=headerView.findViewById(R.id.btn_company);
        moreButton=headerView.findViewById(R.id.btn_more);

        fourSText=headerView.findViewById(R.id.txt_4s);
        foodText=headerView.findViewById(R.id.txt_food);
        gasText=headerView.findViewById(R.id.txt_gas);
        hotelText=headerView.findViewById(R.id.txt_hotel);
        wcText=headerView.findViewById(R.id.txt_wc);
        serviceText=headerView.findViewById(R.id.txt_service);


        fourSImage=headerView.findViewById(R.id.img_4s);
        // The 4S icon and name come from Search4sResources, not the layout, and onClick asks
        // Search4sResources for the name again instead of reading fourSText.
        fourSImage.setBackgroundResource(Search4sResources.getSearch4sIcon());
        fourSText.setText(Search4sResources.getSearch4sName());

        // The collection button is wired here and, like btn_top_favorite, is sent to
        // onFavoriteSelected.
        fourSButton.setOnClickListener(this);
        foodButton.setOnClickListener(this);
        gasButton.setOnClickListener(this);
        hotelButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        wcButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        companyButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        return headerView;

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_my_location){
            // The Poi arrives in a callback. The listener field is read when the callback fires,
            // so the listener set at that moment receives the Poi, and nothing is sent if it is
            // null then.
            LocationController.InstanceHolder.instance.getLastLocation(new LocationController.PoiCallback() {
                @Override
                public void onPoiReceived(Poi poi) {
                    if(view!=null&&listener!=null){
                        listener.onPoiSelected(view,poi);
                    }
                }
            });

        }else if(view.getId()==R.id.btn_map_choose){
            // Unlike the my-location callback, these direct calls do not check the listener for
            // null, so setListener must have been called first.
            listener.onMapChoose(view);
        }else if(view.getId()==R.id.btn_top_favorite){
            listener.onFavoriteSelected(view);
        }else if(view.getId()==R.id.btn_home){
            listener.onHomeSelected(view);
        }else if(view.getId()==R.id.btn_company){
            listener.onCompanySelected(view);
        }else if(view.getId()==R.id.btn_4s){
            // Each category button passes its label as the search key. The 4S key comes from
            // Search4sResources, the others from their TextViews, and all six pass the same
            // category string.
            listener.onCategorySelected(view,Search4sResources.getSearch4sName(),"1030");
        }else if(view.getId()==R.id.btn_food){
            listener.onCategorySelected(view,foodText.getText().toString(),"1030");
        }else if(view.getId()==R.id.btn_gas){
            listener.onCategorySelected(view,gasText.getText().toString(),"1030");
        }else if(view.getId()==R.id.btn_hotel){
            listener.onCategorySelected(view,hotelText.getText().toString(),"1030");
        }else if(view.getId()==R.id.btn_service){
            listener.onCategorySelected(view,serviceText.getText().toString(),"1030");
        }else if(view.getId()==R.id.btn_wc){
            listener.onCategorySelected(view,wcText.getText().toString(),"1030");
        }else if(view.getId()==R.id.btn_more){
            listener.onMoreSelected(view);
        }else if(view.getId()==R.id.btn_collection){
            listener.onFavoriteSelected(view);
        }
    }

    private void openFavorites(){
        //打开收藏页
        FavoritePage page = new FavoritePage();
        PageManager.go(page);
    }

    public void setListener(PoiSelectListener listener) {
        this.listener = listener;
    }
}

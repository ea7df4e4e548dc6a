/*
 * Shows a two-step truck brand and series picker and returns the chosen pair to the page that
 * opened it. appear binds the views and loads brands, either fetched over the network when
 * connected with nothing cached, or taken from TruckBrandManager, into a sorted list indexed by
 * the slide bar. Choosing a brand from the list or one of eight fixed logo slots switches the same
 * screen into series mode, where series come from the in-memory brand data or a bundled JSON
 * asset. The title text doubles as the mode flag that back handling checks. Picking a series fills
 * an Information and pops the page with it as the result.
 */
package com.fenmerex.navi.viewer.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmerex.navi.api2.ResultCallback;
import com.fenmerex.navi.usersetting.NaviSettingApi;
import com.fenmerex.navi.model.TruckBrand;
import com.fenmerex.navi.page.setting.SettingVehicleAddPage;
import com.fenmerex.navi.util.screen.ScreenConfig;
import com.fenmerex.navi.utils.FileBitmapUtils;
import com.fenmerex.navi.utils.TruckBrandManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.vehicleinfowidget.BrandSorter;
import com.fenmerex.navi.viewer.widget.vehicleinfowidget.MyImageView;
import com.fenmerex.navi.viewer.widget.vehicleinfowidget.SlideBar;
import com.ellaza.android.bean.truck.Information;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.util.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:选择品牌车系
 * */
public class VehicleBrandViewer extends MapOverlayViewer implements
        View.OnClickListener, AdapterView.OnItemClickListener, SlideBar.OnTouchAssortListener {

    /**
     * Set in appear before any view work; handlers and adapters read it for resources and
     * inflation.
     */
    private Context context;
    // 顶部返回按钮
    private ViewGroup backLayout;
    // 品牌图标按钮
    private ViewGroup logoLayout0, logoLayout1, logoLayout2, logoLayout3, logoLayout4, logoLayout5, logoLayout6, logoLayout7;
    /**
     * Index i of each logo group belongs to slot lay_logo{i}, so logoTexts[i], logoDrawables[i]
     * and logoBrandIds[i] must stay in the same order.
     */
    private Button logoButton0, logoButton1, logoButton2, logoButton3, logoButton4, logoButton5, logoButton6, logoButton7;
    private TextView logoText0, logoText1, logoText2, logoText3, logoText4, logoText5, logoText6, logoText7;
    private SlideBar slideBar;
    private ListView brandListView, seriesListView;
    private TextView titleText;

    // 承载品牌图标按钮的容器，方便操作
    private ViewGroup[] logoLayouts = new ViewGroup[8];
    // 承载品牌按钮的容器，方便操作
    private Button[] logoButtons = new Button[8];
    // 承载品牌按钮文字的容器，方便操作
    private TextView[] logoTexts = new TextView[8];

    /**
     * Only one of these two is visible at a time; brand mode shows brandLayout and series mode
     * shows seriesLayout.
     */
    private ViewGroup brandLayout, seriesLayout;
    /**
     * Both lists are replaced with new instances on each load, and each new list is handed to a
     * new adapter in the same step.
     */
    private List<TruckBrand.DataBean> brands,seriesList;
    private BrandAdapter brandAdapter;
    private SeriesAdapter seriesAdapter;

    /**
     * Created fresh in appear; only the series click fills it before it is returned.
     */
    private Information vehicleInfo = null;
    /**
     * Holds the selected brand's display name, which later selects that brand's series by exact
     * name match.
     */
    private String brandName = "";
    /**
     * Set by a click in the brand list, and by selectLogo from the loaded brand with the slot's id.
     */
    private String brandIcon = "";
    /**
     * Brand id of the current selection, copied into the result as brandModelImg.
     */
    private int brandImageId = 0;
    /**
     * Replaced by loadBrands or the network callback; loadSeries reads its list when online, so it
     * must be loaded before a brand is chosen.
     */
    private TruckBrand truckBrand = null;
    //品牌图标资源图片
    private int[] logoDrawables = new int[]{ R.drawable.fdnavi_ic_fbe9ce3f96e910bbd68f693261f65d90,
            R.drawable.fdnavi_ic_b101f1a7cb23d4eae866bb1a76c1e70a, R.drawable.fdnavi_ic_659eba22f051bc74e5fc1048899045c7,
            R.drawable.fdnavi_ic_8008adcb4b0421957daf71d68b2bbf0d, R.drawable.fdnavi_ic_7130bb3e22c160826bd8d79cfb4b7065,
            R.drawable.fdnavi_ic_b933c9a3159d5321a6660b1efa871177, R.drawable.fdnavi_ic_d71320022d5027b8b8895f4af3682ddf,
            R.drawable.fdnavi_ic_a2daa663dfce94c1bc52ace5113d7a2b };
    //品牌图标ID
    private int[] logoBrandIds = new int[]{53, 55, 51, 79, 81, 88, 86, 119};

    /**
     * Both branches use the same portrait layout; only the landscape case also registers it as the
     * landscape view and sets a count of 2.
     */
    @Override
    protected void setMyViewerParam() {
        if (ScreenConfig.getInstance().isLandscapeSupported()) {
            myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_brand_models_por;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdsetting_vehicle_brand_models_por;
            myViewerParam.layoutCount = 2;

        } else {
            myViewerParam.value = R.layout.fdnavi_fdsetting_vehicle_brand_models_por;
            myViewerParam.layoutCount = 1;
        }
    }

    /**
     * Runs setup only when isViewChange reports a new view. bindViews must come first because
     * onRegulationChanged and loadBrands use the arrays and widgets it fills.
     */
    @Override
    public void appear() {
        if (isViewChange()) {
            context = getContext();
            vehicleInfo = new Information();
            truckBrand = new TruckBrand();
            bindViews();
            titleText.setText(context.getResources().getString(R.string.fdnavi_fd_truck_brand_title));
            brandLayout.setVisibility(View.VISIBLE);
            seriesLayout.setVisibility(View.GONE);

            onRegulationChanged();
            loadBrands();
        }
    }

    /**
     * 说明:重新设置品牌图标按钮的背景
     * */
    private void onRegulationChanged() {
        // Relies on logoButtons and logoDrawables both having 8 entries; a shorter drawable array
        // would throw here.
        for (int i = 0; i < logoButtons.length; i++) {
            logoButtons[i].setBackgroundResource(logoDrawables[i]);
        }
    }

    /**
     * 说明:绑定控件
     * */
    private void bindViews() {
        // Every lookup casts straight away, so each id must exist in the layout chosen by
        // setMyViewerParam.
        View view = this.getContentView();
        backLayout = (ViewGroup) view.findViewById(R.id.btn_back);
        logoLayout0 = (ViewGroup) view.findViewById(R.id.lay_logo);
        logoLayout1 = (ViewGroup) view.findViewById(R.id.lay_logo1);
        logoLayout2 = (ViewGroup) view.findViewById(R.id.lay_logo2);
        logoLayout3 = (ViewGroup) view.findViewById(R.id.lay_logo3);
        logoLayout4 = (ViewGroup) view.findViewById(R.id.lay_logo4);
        logoLayout5 = (ViewGroup) view.findViewById(R.id.lay_logo5);
        logoLayout6 = (ViewGroup) view.findViewById(R.id.lay_logo6);
        logoLayout7 = (ViewGroup) view.findViewById(R.id.lay_logo7);
        // Copying into arrays lets selectLogo and onRegulationChanged loop by slot index instead
        // of naming each field.
        logoLayouts[0] = logoLayout0;
        logoLayouts[1] = logoLayout1;
        logoLayouts[2] = logoLayout2;
        logoLayouts[3] = logoLayout3;
        logoLayouts[4] = logoLayout4;
        logoLayouts[5] = logoLayout5;
        logoLayouts[6] = logoLayout6;
        logoLayouts[7] = logoLayout7;

        logoButton0 = (Button) view.findViewById(R.id.btn_logo);
        logoButton1 = (Button) view.findViewById(R.id.btn_logo1);
        logoButton2 = (Button) view.findViewById(R.id.btn_logo2);
        logoButton3 = (Button) view.findViewById(R.id.btn_logo3);
        logoButton4 = (Button) view.findViewById(R.id.btn_logo4);
        logoButton5 = (Button) view.findViewById(R.id.btn_logo5);
        logoButton6 = (Button) view.findViewById(R.id.btn_logo6);
        logoButton7 = (Button) view.findViewById(R.id.btn_logo7);
        logoButtons[0] = logoButton0;
        logoButtons[1] = logoButton1;
        logoButtons[2] = logoButton2;
        logoButtons[3] = logoButton3;
        logoButtons[4] = logoButton4;
        logoButtons[5] = logoButton5;
        logoButtons[6] = logoButton6;
        logoButtons[7] = logoButton7;

        logoText0 = (TextView) view.findViewById(R.id.txt_logo);
        logoText1 = (TextView) view.findViewById(R.id.txt_logo1);
        logoText2 = (TextView) view.findViewById(R.id.txt_logo2);
        logoText3 = (TextView) view.findViewById(R.id.txt_logo3);
        logoText4 = (TextView) view.findViewById(R.id.txt_logo4);
        logoText5 = (TextView) view.findViewById(R.id.txt_logo5);
        logoText6 = (TextView) view.findViewById(R.id.txt_logo6);
        logoText7 = (TextView) view.findViewById(R.id.txt_logo7);
        logoTexts[0] = logoText0;
        logoTexts[1] = logoText1;
        logoTexts[2] = logoText2;
        logoTexts[3] = logoText3;
        logoTexts[4] = logoText4;
        logoTexts[5] = logoText5;
        logoTexts[6] = logoText6;
        logoTexts[7] = logoText7;

        slideBar = (SlideBar) view.findViewById(R.id.slideBar);
        brandListView = (ListView) view.findViewById(R.id.brandListView);
        titleText = (TextView) view.findViewById(R.id.txt_title);

        brandLayout = (ViewGroup) view.findViewById(R.id.lay_brand);
        seriesLayout = (ViewGroup) view.findViewById(R.id.lay_series);
        seriesListView = (ListView) view.findViewById(R.id.seriesListView);

        // Both lists share one listener; onItemClick tells them apart by the parent's id.
        brandListView.setOnItemClickListener(this);
        seriesListView.setOnItemClickListener(this);
        slideBar.setOnTouchAssortListener(this);

        backLayout.setOnClickListener(this);
        logoLayout0.setOnClickListener(this);
        logoLayout1.setOnClickListener(this);
        logoLayout2.setOnClickListener(this);
        logoLayout3.setOnClickListener(this);
        logoLayout4.setOnClickListener(this);
        logoLayout5.setOnClickListener(this);
        logoLayout6.setOnClickListener(this);
        logoLayout7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back in series mode returns to brand mode on this screen; only back in brand mode leaves
        // the page.
        if (v.getId() == R.id.btn_back) {
            // The title string is the only record of the current mode, so it must stay in step
            // with the layout visibility set beside it.
            if (titleText.getText().equals(context.getResources().getString(R.string.fdnavi_fd_truck_series_title))) {
                titleText.setText(context.getResources().getString(R.string.fdnavi_fd_truck_brand_title));
                brandLayout.setVisibility(View.VISIBLE);
                seriesLayout.setVisibility(View.GONE);
                // Reloading brands also calls slideBar.setItems with the brand list, replacing the
                // series entries that series mode put there.
                loadBrands();
            } else {
                PageManager.back();
            }
        } else if (v.getId() == R.id.lay_logo) {
            selectLogo(0);
        } else if (v.getId() == R.id.lay_logo1) {
            selectLogo(1);
        } else if (v.getId() == R.id.lay_logo2) {
            selectLogo(2);
        } else if (v.getId() == R.id.lay_logo3) {
            selectLogo(3);
        } else if (v.getId() == R.id.lay_logo4) {
            selectLogo(4);
        } else if (v.getId() == R.id.lay_logo5) {
            selectLogo(5);
        } else if (v.getId() == R.id.lay_logo6) {
            selectLogo(6);
        } else if (v.getId() == R.id.lay_logo7) {
            selectLogo(7);
        }
    }

    /**
     * 说明:回调参数
     * */
    private void returnResult() {
        // Pairs with the EditPageData on the add page; only the Information is set.
        SettingVehicleAddPage.EditPageData data = new SettingVehicleAddPage.EditPageData();
        data.setInformation(vehicleInfo);
        // The result is attached with code RESULT_OK to the current page before it is popped.
        BackStackManager.getInstance().getCurrent().setResult(Activity.RESULT_OK, data);
        PageManager.back();
    }

    /**
     * 说明:加载品牌
     * */
    private void loadBrands() {
        // A new list and adapter are made before any data arrives, so requestBrands' callback
        // appends to this same list.
        brands = new ArrayList<TruckBrand.DataBean>();
        brandAdapter = new BrandAdapter(context, brands);
        // The network is used only when connected and nothing is cached yet; after one successful
        // request, saveTruckBrand makes later calls take the else branch.
        if (NetStatusManager.getInstance().isConnected() && TruckBrandManager.getInstance().getCachedTruckBrand() == null) {
            requestBrands();
        } else {
            truckBrand = TruckBrandManager.getInstance().getTruckBrand();
            // Copies each brand's name, pinyin, icon and id into a DataBean of item_type 1, the
            // type that onItemClick accepts and BrandAdapter draws as a brand row.
            for (int i = 0; i < truckBrand.getTruckBrandList().size(); i++) {
                String brand_name = truckBrand.getTruckBrandList().get(i).getName();
                String brand_py = truckBrand.getTruckBrandList().get(i).getPy();
                String brand_icon = truckBrand.getTruckBrandList().get(i).getIcon();
                int brand_id = truckBrand.getTruckBrandList().get(i).getId();

                TruckBrand.DataBean data = new TruckBrand.DataBean(brand_name, brand_py, brand_icon, brand_id, 1);
                brands.add(data);
            }
            // Sorting has to finish before setItems and setAdapter so the slide bar and list are
            // built from the final order.
            BrandSorter.sort(brands);
            slideBar.setItems(brands);
            brandListView.setAdapter(brandAdapter);
            brandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 说明:联网加载品牌
     * */
    private void requestBrands() {
        // The loading dialog is dismissed in both callbacks, so success and failure each close it.
        LoadingDialogs.show(R.string.fdnavi_xlistview_header_hint_loading);
        NaviSettingApi api = new NaviSettingApi();
        api.getTruckBrands(new ResultCallback() {

            @Override
            public void onComplete(Object o) {
                LoadingDialogs.dismiss();
                // The cast assumes the API passes a TruckBrand on success. Storing it in the field
                // makes it the source that loadSeries later searches.
                truckBrand = (TruckBrand) o;
                TruckBrandManager.getInstance().saveTruckBrand(truckBrand);
                for (int i = 0; i < truckBrand.getTruckBrandList().size(); i++) {
                    String brand_name = truckBrand.getTruckBrandList().get(i).getName();
                    String brand_py = truckBrand.getTruckBrandList().get(i).getPy();
                    String brand_icon = truckBrand.getTruckBrandList().get(i).getIcon();
                    int brand_id = truckBrand.getTruckBrandList().get(i).getId();

                    TruckBrand.DataBean data = new TruckBrand.DataBean(brand_name, brand_py, brand_icon, brand_id, 1);
                    brands.add(data);
                }
                BrandSorter.sort(brands);
                slideBar.setItems(brands);
                brandListView.setAdapter(brandAdapter);
                brandAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object o) {
                LoadingDialogs.dismiss();
                // On failure it falls back to the local brand data and fills the list exactly as
                // on success, so the screen still shows brands.
                truckBrand = TruckBrandManager.getInstance().getLocalTruckBrand();
                for (int i = 0; i < truckBrand.getTruckBrandList().size(); i++) {
                    String brand_name = truckBrand.getTruckBrandList().get(i).getName();
                    String brand_py = truckBrand.getTruckBrandList().get(i).getPy();
                    String brand_icon = truckBrand.getTruckBrandList().get(i).getIcon();
                    int brand_id = truckBrand.getTruckBrandList().get(i).getId();

                    TruckBrand.DataBean data = new TruckBrand.DataBean(brand_name, brand_py, brand_icon, brand_id, 1);
                    brands.add(data);
                }
                BrandSorter.sort(brands);
                slideBar.setItems(brands);
                brandListView.setAdapter(brandAdapter);
                brandAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 说明:加载车系
     * */
    private void loadSeries() {
        // Makes the list and adapter that loadSeriesFromAsset fills when offline, so both paths
        // share them.
        seriesList = new ArrayList<TruckBrand.DataBean>();
        seriesAdapter = new SeriesAdapter(context, seriesList);
        if (NetStatusManager.getInstance().isConnected()) {
            List<String> series = new ArrayList<String>();
            int brand_id = 0;
            // There is no break, so if two brands share brandName the last one wins. With no
            // match, series stays empty and brand_id stays 0, and the list shows nothing.
            for (int i = 0; i < truckBrand.getTruckBrandList().size(); i++) {
                if (brandName.equals(truckBrand.getTruckBrandList().get(i).getName())) {
                    series = truckBrand.getTruckBrandList().get(i).getSeries();
                    brand_id = truckBrand.getTruckBrandList().get(i).getId();
                }
            }
            for (int i = 0; i < series.size(); i++) {
                // Each series gets its brand's id and item_type 1, so every entry can be clicked.
                TruckBrand.DataBean data = new TruckBrand.DataBean(series.get(i), brand_id, 1);
                seriesList.add(data);
            }
            BrandSorter.sort(seriesList);
            // The slide bar now holds series entries, but onTouchAssort still scrolls the brand
            // list.
            slideBar.setItems(seriesList);
            seriesListView.setAdapter(seriesAdapter);
            seriesAdapter.notifyDataSetChanged();
        } else {
            loadSeriesFromAsset();
        }
    }

    /**
     * 说明:从本地文件加载品牌车系
     * */
    private void loadSeriesFromAsset() {
        // Expects a JSON array of objects that each have name, id and a series array of strings.
        // It writes into the seriesList and seriesAdapter fields, so callers must have made them
        // new first.
        String result = FileBitmapUtils.readAssetText("truckBrandList.json");
        JSONArray series = new JSONArray();
        try {
            JSONArray jsonArray = new JSONArray(result);
            int brand_id = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Matches by exact display name, and the last matching object wins, as in
                // loadSeries.
                if (jsonObject.getString("name").equals(brandName)) {
                    series = jsonObject.getJSONArray("series");
                    brand_id = jsonObject.getInt("id");
                }
            }
            for (int i = 0; i < series.length(); i++) {
                TruckBrand.DataBean data = new TruckBrand.DataBean(series.getString(i), brand_id, 1);
                seriesList.add(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrandSorter.sort(seriesList);
        slideBar.setItems(seriesList);
        seriesListView.setAdapter(seriesAdapter);
        seriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTouchAssort(String name) {
        // Scrolls only brandListView and searches only brands, whatever mode is showing.
        int index = findBrandPosition(name);
        if (index != -1) {
            brandListView.setSelection(index);
        }
    }

    /**
     * 说明:根据首字母找到品牌在列表中的位置
     * */
    private int findBrandPosition(String Prefix) {
        // Compares the slide bar's string with whole entry names, not prefixes; the first exact
        // match wins, and -1 means no entry, so onTouchAssort does not scroll.
        for (int i = 0; i < brands.size(); i++) {
            if (brands.get(i).getName().equals(Prefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 说明:根据点击的logo位置不同选择品牌图标
     * @param position 点击的logo位置
     * */
    private void selectLogo(int position) {
        // Only the iteration where i equals position does any work; a position outside 0 to 7
        // matches nothing and leaves the screen unchanged.
        for (int i = 0; i < logoLayouts.length; i++) {
            if (i == position) {
                // The name comes from the slot's label text, so it must equal a name in the asset
                // exactly, or the series list comes out empty.
                brandName = logoTexts[i].getText().toString();
                brandImageId = logoBrandIds[i];
                brandIcon = "";
                // For example, slot 2 sets brandImageId to 51, and brandIcon becomes the icon of
                // the loaded brand whose id is 51. If brands is still empty, for example while the
                // request is pending, brandIcon stays "".
                for (int j = 0; j < brands.size(); j++) {
                    if (brands.get(j).getId() == brandImageId) {
                        brandIcon = brands.get(j).getIcon();
                    }
                }
                titleText.setText(context.getResources().getString(R.string.fdnavi_fd_truck_series_title));
                brandLayout.setVisibility(View.GONE);
                seriesLayout.setVisibility(View.VISIBLE);
                seriesList = new ArrayList<TruckBrand.DataBean>();
                seriesAdapter = new SeriesAdapter(context, seriesList);
                // Logo slots always read series from the bundled asset, even when connected,
                // unlike list clicks, which go through loadSeries.
                loadSeriesFromAsset();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.brandListView) {
            TruckBrand.DataBean data = (TruckBrand.DataBean) parent.getItemAtPosition(position);
            // Rows of any item_type other than 1 are ignored, so they never change the selection.
            if (data.getItem_type() != 1) {
                return;
            }
            brandName = data.getName();
            brandIcon = data.getIcon();
            brandImageId = data.getId();
            titleText.setText(context.getResources().getString(R.string.fdnavi_fd_truck_series_title));
            brandLayout.setVisibility(View.GONE);
            seriesLayout.setVisibility(View.VISIBLE);
            loadSeries();
        } else {
            TruckBrand.DataBean data = (TruckBrand.DataBean) parent.getItemAtPosition(position);
            if (data.getItem_type() != 1) {
                return;
            }
            // The result text joins brand and series with a hyphen, e.g. brand "A" with series "B"
            // gives "A-B".
            vehicleInfo.brandModelTxt = brandName + "-" + data.getName();// 品牌车系名称
            vehicleInfo.icon = brandIcon;// 品牌图标
            vehicleInfo.brandModelImg = brandImageId;// 品牌图标id
            returnResult();
        }
    }

    /**
     * Same mode switch as the back button. Returning true marks the press as handled in both
     * branches.
     */
    @Override
    public boolean onBackPressed() {
        if (titleText.getText().equals(context.getResources().getString(R.string.fdnavi_fd_truck_series_title))) {
            titleText.setText(context.getResources().getString(R.string.fdnavi_fd_truck_brand_title));
            brandLayout.setVisibility(View.VISIBLE);
            seriesLayout.setVisibility(View.GONE);
            loadBrands();
        } else {
            PageManager.back();
        }
        return true;
    }

    /**
     * Turns each DataBean into a row: item_type 0 becomes a header line with the name, and any
     * other type becomes a brand row with name and logo.
     */
    private class BrandAdapter extends BaseAdapter {
        private Context context;
        private List<TruckBrand.DataBean> items;
        private TextView nameText;
        private MyImageView logoImage;

        public BrandAdapter(Context context, List<TruckBrand.DataBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; each call inflates a new row, and nameText and
            // logoImage only point at the row built last.
            View view;
            int item_type = items.get(position).getItem_type();
            String name = items.get(position).getName();
            if (item_type == 0) {
                view = View.inflate(context, R.layout.fdnavi_fditem_list_character, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_item_character);
                textView.setText(name);
            } else {
                view = View.inflate(context, R.layout.fdnavi_fditem_list_people, null);
                nameText = (TextView) view.findViewById(R.id.tv_item_people_name);
                logoImage = (MyImageView) view.findViewById(R.id.img_log);
                nameText.setText(name);
                // Online, the logo loads from the icon URL. Offline, a bundled drawable is looked
                // up by brand id through TruckBrandManager, so every id must map to a resource
                // there.
                if (NetStatusManager.getInstance().isConnected()) {
                    String icon = items.get(position).getIcon();
                    logoImage.useNetwork = true;
                    logoImage.setImageURL(icon);
                } else {
                    int logoId = items.get(position).getId();
                    logoImage.setImageDrawable(view.getResources().getDrawable(TruckBrandManager.getInstance().getBrandLogoRes(logoId)));
                }
            }
            return view;
        }

    }
    /**
     * Same row scheme as BrandAdapter, but series rows hide the logo image and show only the name.
     */
    private class SeriesAdapter extends BaseAdapter {
        private Context context;
        private List<TruckBrand.DataBean> items;
        private TextView nameText;
        private ImageView imageView;

        public SeriesAdapter(Context context, List<TruckBrand.DataBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            int item_type = items.get(position).getItem_type();
            String name = items.get(position).getName();
            if (item_type == 0) {
                view = View.inflate(context, R.layout.fdnavi_fditem_list_character, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_item_character);
                textView.setText(name);
            } else {
                view = View.inflate(context, R.layout.fdnavi_fditem_list_people, null);
                nameText = (TextView) view.findViewById(R.id.tv_item_people_name);
                imageView = (ImageView) view.findViewById(R.id.img_log);
                imageView.setVisibility(View.GONE);
                nameText.setText(name);
            }
            return view;
        }

    }

}

/*
 * Turns each search-result Poi into a list row: BaseQuickAdapter calls convert, which hands the
 * item to bindItem. bindItem fills the row's name, address, distance, type and phone button, plus
 * price, rating and photo when showExtra is set, and it sets up the sub-POI view and the buttons
 * chosen by mode. In favorite mode a row's state comes from getFavoriteState, which checks the
 * home, company and favorite lists cached by refreshFavorites. Until refreshFavorites has run,
 * every row counts as not favorited. The arrays optionButtons and lineImages and the field
 * phoneNumbers are overwritten on every bind, so they always refer to the row bound last.
 */
package com.fenmerex.navi.viewer.widget.adapter;

import com.ellaza.android.controller.LocationController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.page.search.SearchPageData;
import com.fenmerex.navi.page.search.SearchResultListPage;
import com.fenmerex.navi.page.setting.SettingElectronicEyeMyLocationPage;
import com.fenmerex.navi.utils.BitmapUtils;
import com.fenmerex.navi.utils.FavoriteManager;
import com.fenmerex.navi.viewer.widget.SubPoiView;
import com.fenmerex.navi.viewer.widget.dialog.CallPhoneDialog;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;
import com.ellaza.android.mapbarmap.core.page.MaskWindow;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.query.util.Tool;
import com.ellaza.android.viewer.search.BitmapLoader;
import com.ellaza.mapdal.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * poi搜索结果列表适配器
 */
public class PoiResultAdapter extends BaseQuickAdapter {
    /**
     * Set from the constructor's showIcon argument; when true, rows show the photo, the food
     * detail group, the price and the rating.
     */
    private boolean showExtra;
    private MaskWindow maskWindow;
    CallPhoneDialog callPhoneDialog;
    private ArrayList<Poi> poiList;
    Context context;
    /**
     * Static, so every instance shares it; it is assigned in each constructor, while bindItem
     * calls BitmapLoader.getInstance() directly.
     */
    private static BitmapLoader bitmapLoader;
    private String photoUrl;
    /**
     * Only stored and returned through setStatus/getStatus; nothing in this adapter reads it.
     */
    private int status = 0;
    /**
     * Refilled from each row on every bind, so after a pass these are the buttons of the last
     * bound row.
     */
    Button[] optionButtons = new Button[4];
    /**
     * Refilled on every bind like optionButtons; updateLineVisibility works on whichever row
     * filled it last.
     */
    ImageView[] lineImages = new ImageView[3];
    /**
     * Compared with the SearchPageData page types in bindItem to pick the row's buttons; a setMode
     * call only changes rows bound after it.
     */
    private int mode = 0;
    private ListView listView;
    private boolean enabled;
    private SubPoiView.OnSubPoiClickListener subPoiClickListener;
    private boolean highlight;

    /**
     * Height of the collect icon bitmap, measured again on each showExtra bind and used as the
     * rating bar height; if decoding fails it keeps its last value, which starts at 0.
     */
    private int iconHeight;
    public void setSubPoiClickListener(SubPoiView.OnSubPoiClickListener subPoiClickListener) {
        this.subPoiClickListener = subPoiClickListener;
    }

    /**
     * Compared with the SearchResultListPage FAVORITE_TYPE_* values; it picks the icon for a row
     * that is not favorited and the action taken when that row is clicked.
     */
    private int favoriteType = 0;
    /**
     * Cache filled by refreshFavorites and read by getFavoriteState; it stays null until
     * refreshFavorites runs.
     */
    private Poi companyPoi;
    private Poi homePoi;
    private List<Poi> favoritePois;
    private BaseViewer viewer;

    /**
     * The same list is passed to BaseQuickAdapter as its data and also kept in poiList; the row
     * layout is fixed to the search result item.
     */
    public PoiResultAdapter(ArrayList<Poi> poiList, boolean showIcon, int mode, int favoriteType, BaseViewer viewer) {
        super(R.layout.fdnavi_fditem_search_result_list,poiList);
        this.poiList = poiList;
        context = GlobalUtil.getContext();
        bitmapLoader = BitmapLoader.getInstance();
        showExtra = showIcon;
        this.mode = mode;
        this.favoriteType = favoriteType;

        this.viewer = viewer;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every data item is a Poi; any other type throws ClassCastException
        // here.
        bindItem(helper, (Poi) item);
    }

    /**
     * Recomputed on every bind from the phone fields, so it holds the numbers of the row bound
     * last.
     */
    private String[] phoneNumbers = new String[0];

    /**
     * Binding runs in a fixed order: base visibility, then text and distance, then phone, extras,
     * sub-POIs, mode buttons, and last the photo. Every step runs again for recycled rows, so each
     * one sets both the shown and the hidden state instead of relying on the defaults.
     */
    protected void bindItem(final BaseViewHolder holder, final Poi poi) {

        // In BaseViewHolder.setGone the boolean means visible: true makes the view VISIBLE and
        // false makes it GONE.
        if (showExtra) {
            holder.setGone(R.id.img_icon, true);
            holder.setGone(R.id.group_food_detail, true);
        } else {
            holder.setGone(R.id.img_icon, false);
            holder.setGone(R.id.group_food_detail, false);
        }

        // Default visibility for the address and type lines; the img_line check further down reads
        // these states.
        holder.setGone(R.id.item_addr, true);
        holder.setGone(R.id.item_type, false);

        optionButtons[0] = (Button) holder.getView(R.id.btn_poi_child1);
        optionButtons[1] = (Button) holder.getView(R.id.btn_poi_child2);
        optionButtons[2] = (Button) holder.getView(R.id.btn_poi_child3);
        optionButtons[3] = (Button) holder.getView(R.id.btn_poi_child4);

        lineImages[0] = (ImageView) holder.getView(R.id.img_line1);
        lineImages[1] = (ImageView) holder.getView(R.id.img_line2);
        lineImages[2] = (ImageView) holder.getView(R.id.img_line3);

        // These ids send their clicks to the adapter's item-child click listener, which the owning
        // page handles. The favorite and electronic-eye buttons get their own listeners later
        // instead.
        holder.addOnClickListener(R.id.btn_poi_child1);
        holder.addOnClickListener(R.id.btn_poi_child2);
        holder.addOnClickListener(R.id.btn_poi_child3);
        holder.addOnClickListener(R.id.btn_poi_child4);
        holder.addOnClickListener(R.id.btn_phone);
        holder.addOnClickListener(R.id.btn_go_there);
        holder.addOnClickListener(R.id.btn_ok);
        holder.addOnClickListener(R.id.btn_determine);


        StringBuilder stringBuilder = new StringBuilder();
        if (poi != null) {
            // The row number is the adapter position plus one, so position 0 with name "Cafe"
            // shows "1.Cafe".
            stringBuilder.append(holder.getAdapterPosition() + 1).append(".").append(poi.getName());
            holder.setText(R.id.item_name, stringBuilder);

            // An empty address falls back to the name so the address line is never blank.
            if (poi.getAddress().equals("")) {
                holder.setText(R.id.item_addr, poi.getName());
            } else {
                holder.setText(R.id.item_addr, poi.getAddress());
            }
            // The default distance runs from the current location to the POI point. The POI's own
            // distance string replaces it only when it is not "", "0" or "-1" and Tool.str2Int
            // parses it. For example, "350" is formatted as 350, while "abc" keeps the computed
            // value.
            String dist = GISUtils.formatDistance(
                    GISUtils.calculateDistance(LocationController.getInstance().getCurrentPoint(), poi.getPoint()),
                    GISUtils.DistanceUnit.CN, false);
            String disto = poi.getDistance();
            if (disto != null &&
                    !disto.equals("")
                    && !disto.equals("0")
                    && !disto.equals("-1")
                    && Tool.str2Int(disto) != null) {
                dist = GISUtils.formatDistance(
                        Tool.str2Int(disto).intValue(), GISUtils.DistanceUnit.CN,
                        false);
            }
            holder.setText(R.id.item_distance, dist);
            // With an empty type code the type view is hidden; otherwise only its text is set, so
            // its visibility stays as set above.
            if (!StringUtil.isEmpty(poi.getTypeCode())) {
                holder.setText(R.id.item_type, poi.getTypeCode());
            } else {
                holder.setGone(R.id.item_type,false);
            }
            // The divider is hidden only when both the type and the address are gone, so it never
            // sits next to empty space.
            if( holder.getView(R.id.item_type).getVisibility() == View.GONE){
                if(  holder.getView(R.id.item_addr).getVisibility() == View.GONE){
                    holder.setGone(R.id.img_line,false);
                }else {
                    holder.setGone(R.id.img_line,true);
                }
            }else {
                 holder.setGone(R.id.img_line,true);
            }

            // When the main phone is empty, the sale phone is used instead; the call button shows
            // only if one of the two has a value.
            String phoneNumber = poi.getPhone();
            if (StringUtil.isEmpty(phoneNumber)) {
                phoneNumber = poi.getSalePhone();
            }
            if (!StringUtil.isNull(phoneNumber)) {
                holder.getView(R.id.btn_phone).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.btn_phone).setVisibility(View.GONE);
            }

            if (!StringUtil.isNull(phoneNumber)) {
                // A comma is checked before "|", so "1,2|3" splits only on commas into "1" and
                // "2|3". The pipe is escaped because split takes a regex.
                if (phoneNumber.contains(",")) {
                    phoneNumbers = phoneNumber.split(",");
                } else if (phoneNumber.contains("|")) {
                    phoneNumbers = phoneNumber.split("\\|");
                } else {
                    phoneNumbers = new String[]{phoneNumber};
                }
            } else {
                phoneNumbers = new String[0];
            }

            // 根据数据改变显示结果
            if (showExtra) {
                String priceText = poi.getPriceText();
                if (!StringUtil.isEmpty(priceText)) {
                    holder.setGone(R.id.txt_price, true);
                    holder.setText(R.id.txt_price, priceText);
                } else {
                    holder.setGone(R.id.txt_price, false);
                }

                String rank = poi.getRank();

                // The resource is decoded on every showExtra bind just to read its height, then
                // recycled at once; any failure is printed and binding goes on.
                try {
                    Bitmap b = BitmapFactory.decodeResource(GlobalUtil.getContext().getResources(), R.drawable.fdnavi_ic_search_collect1);
                    iconHeight = b.getHeight();
                    b.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RatingBar ratingStars = holder.getView(R.id.ratingBar);
                // The rating is reset first because a recycled row would otherwise keep the
                // previous item's stars.
                ratingStars.setRating(0f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingStars.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = iconHeight;
                ratingStars.setLayoutParams(layoutParams);
                boolean showRank = false;
                if (rank != null) {
                    showRank = !StringUtil.isEmpty(rank);
                }
                if (showRank) {
                    holder.setGone(R.id.ratingBar, true);
                    int rating = 0;
                    try {
                        // The rank is parsed as a decimal and cut to an int, then divided by 10
                        // for stars: "45.0" gives 45, which shows 4.5 stars. A parse failure
                        // leaves 0, so the bar stays visible but empty.
                        rating = (int) Double.parseDouble(rank.trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // 大于0，设置控件显示
                    if (rating > 0) {
                        ratingStars.setRating(rating / 10f);
                    }
                } else {
                    holder.setGone(R.id.ratingBar, false);
                }
            }

            // The sub-POI view shows only when there are sub-items; the listener is passed on
            // every bind so that recycled views keep it current.
            List<PoiItem> subPoiItemList = poi.getSubPoiItemList();
            if (null != subPoiItemList && subPoiItemList.size() > 0) {
                holder.setGone(R.id.subPoiView, true);
                SubPoiView subPoiView = holder.getView(R.id.subPoiView);
                subPoiView.setData(subPoiItemList);
                subPoiView.setOnSubPoiClickListener(subPoiClickListener);
            } else {
                holder.setGone(R.id.subPoiView, false);
            }

            // Each page type shows its own action: go-there for main and category search, ok for
            // route manager, favorite for favorites. Other modes keep whatever the recycled row
            // last had.
            if (mode == SearchPageData.PAGE_TYPE_SEARCH_MAIN ||
                    mode == SearchPageData.PAGE_TYPE_SEARCH_CATEGORY) {
                holder.setGone(R.id.btn_go_there, true);
                holder.setGone(R.id.btn_favorite, false);
                holder.setGone(R.id.btn_ok, false);
            } else if (mode == SearchPageData.PAGE_TYPE_ROUTEMANAGER) {
                holder.setGone(R.id.btn_go_there, false);
                holder.setGone(R.id.btn_favorite, false);
                holder.setGone(R.id.btn_ok, true);
            } else if (mode == SearchPageData.PAGE_TYPE_FAVORITE) {
                holder.setGone(R.id.btn_go_there, false);
                holder.setGone(R.id.btn_favorite, true);
                holder.setGone(R.id.btn_ok, false);
                // Final so the click listener below can capture it; the listener acts on the state
                // from bind time, not on the state at click time.
                final int favoriteState;
                favoriteState = getFavoriteState(poi);  //0：未收藏 1：收藏为家 2：收藏为公司 3：收藏为普通收藏
                // States: 0 means not favorited, 1 home, 2 company, 3 ordinary favorite.
                // Not-favorited rows use the normal color with an icon picked by favoriteType;
                // favorited rows use the highlight color with the selected icon.
                if (favoriteState == 0) {
                    if (favoriteType == SearchResultListPage.FAVORITE_TYPE_NORMAL) {
                        holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                        holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                        holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_collect_1_n_portrait));
                    } else if (favoriteType == SearchResultListPage.FAVORITE_TYPE_HOME) {
                        holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                        holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                        holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_home1_n));
                    } else if (favoriteType == SearchResultListPage.FAVORITE_TYPE_COMPANY) {
                        holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                        holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                        holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_company1_n));
                    } else {
                        holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                        holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                        holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_collect_1_n_portrait));
                    }
                } else if (favoriteState == 1) {
                    holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                    holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_color_ffb300));
                    holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_home1_p));
                } else if (favoriteState == 2) {
                    holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                    holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_color_ffb300));
                    holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_company1_p));
                } else if (favoriteState == 3) {
                    holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                    holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_color_ffb300));
                    holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_collect_1_s_portrait));
                } else {
                    holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                    holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                    holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_collect_1_n_portrait));
                }
                // The listener is replaced on every bind so it captures this row's poi and state;
                // isFastClick drops repeated taps.
                holder.getView(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BitmapUtils.isFastClick()) return;
                        // Each branch updates FavoriteManager and then redraws this row's text,
                        // color and icon at once, without waiting for the callbacks.
                        if (favoriteState == 0) {
                            if (favoriteType == SearchResultListPage.FAVORITE_TYPE_NORMAL) {
                                FavoriteManager.getInstance().removeFavorite(poi);
                                holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_does);
                                holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_color_ffb300));
                                holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_collect_1_s_portrait));
                            } else if (favoriteType == SearchResultListPage.FAVORITE_TYPE_HOME) {
                                Poi beforeHome = FavoriteManager.getInstance().getHomeAddress();
                                if (beforeHome != null) {
                                    FavoriteManager.getInstance().setHomeAddress(beforeHome);
                                }

                                // The callbacks are empty, so the row shows the favorited look
                                // whether the user confirms or cancels.
                                FavoriteManager.getInstance().addFavoriteOfType(poi, new FavoriteManager.FavoriteCallback() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onFinish() {
                                        //noop
                                    }
                                });
                                holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_does);
                                holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_have_fav_color));
                                holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_home1_p));

                            } else if (favoriteType == SearchResultListPage.FAVORITE_TYPE_COMPANY) {

                                Poi beforeCompany = FavoriteManager.getInstance().getCompanyAddress();
                                if (beforeCompany != null) {
                                    FavoriteManager.getInstance().setCompanyAddress(beforeCompany);
                                }

                                FavoriteManager.getInstance().addSpecialFavorite(poi, new FavoriteManager.FavoriteCallback() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onFinish() {
                                        //noop
                                    }
                                });
                                holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_does);
                                holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_have_fav_color));
                                holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_company1_p));
                            }
                        } else if (favoriteState == 1) {
                            // States 1 to 3 remove the POI and put back the unselected look for
                            // that kind.
                            FavoriteManager.getInstance().removeFavorite(poi);
                            holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                            holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                            holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_home1_n));
                        } else if (favoriteState == 2) {
                            FavoriteManager.getInstance().removeFavorite(poi);
                            holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                            holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                            holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_company1_n));
                        } else if (favoriteState == 3) {
                            FavoriteManager.getInstance().removeFavorite(poi);
                            holder.setText(R.id.tv_favorite, R.string.fdnavi_fd_favorite_do);
                            holder.setTextColor(R.id.tv_favorite, context.getResources().getColor(R.color.fdnavi_map_fav_color));
                            holder.setImageDrawable(R.id.img_favorite,context.getResources().getDrawable(R.drawable.fdnavi_ic_search_collect_n_portrait));
                        }
                        // 更新数据
                        refreshFavorites();
                        // The caches are reloaded before notifying, so the rebind works out each
                        // row's new favorite state; without refreshFavorites every row would keep
                        // its old state.
                        notifyDataSetChanged();
                    }
                });
            } else if (mode == SearchPageData.PAGE_TYPE_ELECTRONIC) { // 电子眼添加
                holder.setGone(R.id.btn_go_there, false);
                // setVisible(false) makes the phone button INVISIBLE, so it keeps its space,
                // unlike the GONE used elsewhere.
                holder.setVisible(R.id.btn_phone, false);
                holder.setGone(R.id.btn_add_ele_eye, true);
                holder.setGone(R.id.btn_ok, false);
                holder.getView(R.id.btn_add_ele_eye).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SettingElectronicEyeMyLocationPage page = new SettingElectronicEyeMyLocationPage();
                        if (poi != null) {
                            page.getPageData().setPoi(poi);
                            page.getPageData().setType(SettingElectronicEyeMyLocationPage.CLICK_LIST_ITEM);
                            // Opens the electronic-eye location page with this POI as a clicked
                            // list item, using request code 1 for the result.
                            PageManager.goForResult(page, 1);
                        }
                    }
                });
            } else if(mode == SearchPageData.PAGE_TYPE_TEAM) {
                holder.setGone(R.id.btn_go_there, false);
                holder.setGone(R.id.btn_phone, false);
                holder.setGone(R.id.btn_add_ele_eye, false);
                holder.setGone(R.id.btn_ok, false);
            }

            // Only the first photo is used. The placeholder is drawn first and the URL is saved as
            // the view's tag before the async load starts.
            ArrayList<String> list = poi.getPhotoList();
            int position = holder.getAdapterPosition();

            if (list != null && list.size() > 0) {

                photoUrl = list.get(0);
                ImageView imageView = holder.getView(R.id.img_icon);
                imageView.setTag(photoUrl);
                holder.setImageDrawable(R.id.img_icon, context.getResources().getDrawable(R.drawable.fdnavi_pic_search_food));
                // When the bitmap arrives it goes into the loader cache, and the drawable is
                // looked up again by the view's current tag. A view recycled to another URL then
                // shows that URL's cached bitmap or the placeholder, not this row's image.
                BitmapLoader.getInstance().getBitmap(photoUrl, new BitmapLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String url) {
                        BitmapLoader.getInstance().putBitmap(url, bitmap);
                        imageView.setImageDrawable(loadPhotoDrawable(imageView));
                    }
                });
            } else {
                holder.setImageDrawable(R.id.img_icon, context.getResources().getDrawable(R.drawable.fdnavi_pic_search_food));
            }
        }
    }

    private void updateLineVisibility(int line) {
        for (int i = 0; i < lineImages.length; i++) {
            if (i < line - 1) {
                lineImages[i].setVisibility(View.VISIBLE);
            } else {
                lineImages[i].setVisibility(View.GONE);
            }
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * The URL comes from the view's tag; a null tag becomes "null", which misses the cache. A
     * cache miss returns the placeholder food drawable.
     */
    private Drawable loadPhotoDrawable(ImageView view) {
        String url = "" + view.getTag();
        Bitmap bitmap = BitmapLoader.getInstance().getBitmap(url);
        Drawable drawable;
        if (bitmap == null) {
            drawable = context.getResources().getDrawable(R.drawable.fdnavi_pic_search_food);
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Only stored; no other code in this adapter reads it.
     */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * Must run before binding for favorite states to match FavoriteManager; the favorite click
     * handler also calls it before notifyDataSetChanged.
     */
    public void refreshFavorites() {
        homePoi = FavoriteManager.getInstance().getHomeAddress();
        companyPoi = FavoriteManager.getInstance().getCompanyAddress();
        favoritePois = FavoriteManager.getInstance().getFavorites();
    }

    /**
     * Checks run in order: home first, then company, then the favorite list, so a POI saved as
     * both home and company reports 1. Home and company match on coordinates only, while favorites
     * must also match name and address. A null or unavailable POI reports 0.
     */
    public int getFavoriteState(Poi poi) {
        if (poi != null && Poi.isAvailable(poi)) {

            if (homePoi != null && poi.isLatLonEquals(homePoi)) {
                return 1;  //收藏家
            }
            if (companyPoi != null && poi.isLatLonEquals(companyPoi)) {
                return 2; //收藏公司
            }
            if(favoritePois == null){
                return 0;
            }
            for (int i = 0; i < favoritePois.size(); i++) {
                if (favoritePois.get(i) != null  //收藏
                        && poi.isLatLonEquals(favoritePois.get(i))
                        && poi.getName().equals(favoritePois.get(i).getName())
                        && poi.getAddress().equals(favoritePois.get(i).getAddress())
                        ) {
                    return 3;
                }
            }
        }
        return 0; //未收藏
    }
}

/*
 * Shows a page of tap-to-dial phone numbers with the user's current location at the top. Two fixed
 * tables of label and number pairs are laid out two entries per row in a scroll view, the first
 * table above and the second below, and each entry dials its number through TelephoneCaller. On a
 * view change appear() builds the rows, fills texts and click handlers, and refreshes the location
 * line. While no valid location exists, a listener on LocationManager2 repeats that refresh when
 * notified.
 */
package com.fenmerex.navi.viewer.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmerex.navi.util.MarqueeTextView;
import com.fenmerex.navi.util.TelephoneCaller;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.ellaza.android.controller.LocationController;
import com.ellaza.android.manager.LocationManager2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.listener.Listener;
import com.ellaza.android.query.bean.Poi;

public class SafeCallViewer extends MapOverlayViewer {
    /**
     * Each row is {label, number}: column 0 is shown as the kind text and column 1 is both shown
     * and dialed. Its length must equal topPhoneViews.length (5), because fillPhoneData indexes
     * this table by view index.
     */
    private static final String[][] emergencyPhones = {
            {"交通事故", "122"},
            {"匪警", "110"},
            {"火警", "119"},
            {"急救中心", "120"},
            {"查号台", "114"},
    };
    /**
     * Same {label, number} layout; its length must equal bottomPhoneViews.length (20) and be even,
     * since the lower list is built only in full pairs.
     */
    private static final String[][] insurancePhones = {
            {"人保财险", "95518"},
            {"平安保险", "95511"},
            {"太平洋保险", "95500"},
            {"中华财险", "95585"},
            {"大地保险", "95590"},
            {"阳光保险", "95510"},
            {"人寿财险", "95519"},
            {"安邦财险", "95569"},
            {"永安保险", "95502"},
            {"天安财险", "95505"},
            {"太平保险", "95589"},
            {"华泰财险", "95509"},
            {"华安保险", "95556"},
            {"泰康保险", "95522"},
            {"都邦保险", "95586"},
            {"永诚保险", "95552"},
            {"亚太财险", "95506"},
            {"安诚财险", "95544"},
            {"渤海财险", "400-611-6666"},
            {"安联保险", "400-800-2020"},
    };

    private ViewGroup backButton;

    private MarqueeTextView locationText;

    private ScrollView phoneScroll;

    /**
     * One {kind, number} TextView pair per entry, sized to match the tables and filled by
     * buildPhoneLists.
     */
    private TextView[][] topPhoneViews = new TextView[5][2];

    private TextView[][] bottomPhoneViews = new TextView[20][2];

    /**
     * Clickable container per entry; the one at index i dials row i of the matching table.
     */
    private ViewGroup[] topPhoneItems = new ViewGroup[5];

    private ViewGroup[] bottomPhoneItems = new ViewGroup[20];

    private View phoneListView;

    /**
     * Registered with LocationManager2 while there is no valid location; re-runs refreshLocation
     * when notified.
     */
    private Listener.SuccinctListener locationListener = new Listener.SuccinctListener() {
        @Override
        public void onEvent() {
            refreshLocation();
        }
    };

    @Override
    protected void setMyViewerParam() {
        // With route highlighting the same layout id is also set as the landscape layout and the
        // count becomes 2; otherwise only the one layout is set.
        if (NaviStateManager.getInstance().isHighlightRoute()) {
            myViewerParam.value = R.layout.fdnavi_fdother_safe_call;
            myViewerParam.landContentViewId = R.layout.fdnavi_fdother_safe_call;
            myViewerParam.layoutCount = 2;
        } else {
            myViewerParam.value = R.layout.fdnavi_fdother_safe_call;
            myViewerParam.layoutCount = 1;
        }
    }

    @Override
    public void appear() {
        // Runs only when the content view changed, so all views, arrays and listeners are rebound
        // against the new root; buildPhoneLists must come first because fillPhoneData dereferences
        // every slot it fills.
        if (isViewChange()) {
            View root = this.getContentView();
            buildPhoneLists(root);
            fillPhoneData();
            refreshLocation();
        }
    }

    private void buildPhoneLists(final View root) {

        // The list is inflated without a parent and later added as the scroll view's child.
        View view = LayoutInflater.from(GlobalUtil.getContext()).inflate(R.layout.fdnavi_fdother_safe_call_list, null);

        ViewGroup topGroup = (ViewGroup) view.findViewById(R.id.list_above);
        ViewGroup bottomGroup = (ViewGroup) view.findViewById(R.id.list_below);

        // Rows needed for the upper list, rounding up: 5 entries give 5/2+1 = 3 rows, and oddItem
        // is true.
        int phoneGroup = topPhoneViews.length % 2 > 0 ? topPhoneViews.length / 2 + 1 : topPhoneViews.length / 2;
        boolean oddItem = topPhoneViews.length % 2 > 0;

        for (int i = 0; i < phoneGroup; i++) {
            ViewGroup row = (ViewGroup) LayoutInflater.from(GlobalUtil.getContext()).inflate(R.layout.fdnavi_fdother_safe_call_item, null);
            topPhoneItems[i * 2] = (ViewGroup) row.findViewById(R.id.list_phone1);
            // On the last row of an odd count only the left slot is used: for 5 entries row 2
            // fills index 4 and hides the right slot and the separator, so index 5 is never
            // touched. Other rows fill indexes 2i and 2i+1.
            if (oddItem && i == phoneGroup - 1) {
                topPhoneViews[i * 2][0] = (TextView) topPhoneItems[i * 2].findViewById(R.id.txt_phone_kind1);
                topPhoneViews[i * 2][1] = (TextView) topPhoneItems[i * 2].findViewById(R.id.txt_phone1);
                View group = row.findViewById(R.id.list_phone2);
                group.setVisibility(View.INVISIBLE);
                View seperate = row.findViewById(R.id.seperate);
                seperate.setVisibility(View.INVISIBLE);
            } else {
                topPhoneItems[i * 2 + 1] = (ViewGroup) row.findViewById(R.id.list_phone2);

                topPhoneViews[i * 2][0] = (TextView) topPhoneItems[i * 2].findViewById(R.id.txt_phone_kind1);
                topPhoneViews[i * 2][1] = (TextView) topPhoneItems[i * 2].findViewById(R.id.txt_phone1);

                topPhoneViews[i * 2 + 1][0] = (TextView) topPhoneItems[i * 2 + 1].findViewById(R.id.txt_phone_kind2);
                topPhoneViews[i * 2 + 1][1] = (TextView) topPhoneItems[i * 2 + 1].findViewById(R.id.txt_phone2);
            }

            topGroup.addView(row);
        }
        // Lower list: 20/2 = 10 full rows, with entries 2i and 2i+1 in row i.
        for (int i = 0; i < bottomPhoneItems.length / 2; i++) {
            ViewGroup row = (ViewGroup) LayoutInflater.from(GlobalUtil.getContext()).inflate(R.layout.fdnavi_fdother_safe_call_item, null);
            bottomPhoneItems[i * 2] = (ViewGroup) row.findViewById(R.id.list_phone1);
            bottomPhoneItems[i * 2 + 1] = (ViewGroup) row.findViewById(R.id.list_phone2);

            bottomPhoneViews[i * 2][0] = (TextView) bottomPhoneItems[i * 2].findViewById(R.id.txt_phone_kind1);
            bottomPhoneViews[i * 2][1] = (TextView) bottomPhoneItems[i * 2].findViewById(R.id.txt_phone1);

            bottomPhoneViews[i * 2 + 1][0] = (TextView) bottomPhoneItems[i * 2 + 1].findViewById(R.id.txt_phone_kind2);
            bottomPhoneViews[i * 2 + 1][1] = (TextView) bottomPhoneItems[i * 2 + 1].findViewById(R.id.txt_phone2);

            bottomGroup.addView(row);
        }

        // Header views come from the page root, not from the inflated list.
        backButton = (ViewGroup) root.findViewById(R.id.btn_back);
        locationText = (MarqueeTextView) root.findViewById(R.id.txt_loa);
        phoneScroll = (ScrollView) root.findViewById(R.id.list_phone);
        phoneListView = view;
        phoneScroll.addView(phoneListView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageManager.back();
            }
        });

    }

    private void fillPhoneData() {
        // Text for both lists is copied cell by cell: view [i][0] gets the label and [i][1] the
        // number.
        for (int i = 0; i < topPhoneViews.length; i++) {
            for (int j = 0; j < topPhoneViews[i].length; j++) {
                topPhoneViews[i][j].setText(emergencyPhones[i][j]);
            }
        }

        for (int i = 0; i < bottomPhoneViews.length; i++) {
            for (int j = 0; j < bottomPhoneViews[i].length; j++) {
                bottomPhoneViews[i][j].setText(insurancePhones[i][j]);
            }
        }

        for (int i = 0; i < topPhoneItems.length; i++) {
            // Copied into a final local so each click handler keeps its own row index; the number
            // is looked up when the entry is clicked.
            final int index = i;
            topPhoneItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialPhone(emergencyPhones[index][1]);
                }
            });
        }

        for (int i = 0; i < bottomPhoneItems.length; i++) {
            final int index = i;
            bottomPhoneItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialPhone(insurancePhones[index][1]);
                }
            });
        }

    }

    public void dialPhone(String number) {
        TelephoneCaller.getInstance().dial(number);
    }

    /**
     * Without a valid location, shows a placeholder and waits for the listener. Otherwise it shows
     * the bare prefix and fills it asynchronously with the last location's address followed by its
     * name, each added only when non-null. The callback gives up when isNeedUse() is true or the
     * label was never bound.
     */
    private void refreshLocation() {

        if (!LocationManager2.getInstance().hasValidLocation()) {
            LocationManager2.getInstance().addPoiListener(locationListener);
            locationText.setText("您的位置:定位中...");
        } else {
            locationText.setText("您的位置:");
            LocationController.getInstance().getLastLocation(new LocationController.PoiCallback() {
                @Override
                public void onPoiReceived(Poi poi) {
                    if (SafeCallViewer.this.isNeedUse()) {
                        return;
                    }
                    if (locationText == null) {
                        return;
                    }
                    String text = "您的位置:";
                    if (poi.getAddress() != null) {
                        text = "您的位置:" + poi.getAddress();
                    }
                    if (poi.getName() != null) {
                        text += poi.getName();
                    }
                    locationText.setText(text);
                }
            });
        }
    }
}

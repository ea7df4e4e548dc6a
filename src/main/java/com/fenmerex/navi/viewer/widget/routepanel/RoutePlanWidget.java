/*
 * A route-planning panel with five stop boxes. Index 0 is the start, 4 is the end and 1 to 3 are
 * via points, and each index matches the slot of the same number in a five-entry Poi list given to
 * setDestList. Button clicks go through onClick, and each box's events come through its own
 * EditTextHandler and reach the WidgetActionListener. After a via box is shown, hidden or swapped,
 * helpers renumber hints, rebuild the swap row, set the add button and move focus to the first
 * unset box. Typed text is debounced on the shared GlobalUtil handler, with at most one query
 * pending.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.util.RoutePlanEditText;
import com.fenmerex.navi.util.WheelDayTimeDialog;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GISUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 用于规划线路时，作为选点布局（编辑框）
 *
 */
public class RoutePlanWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Log tag used when setDestAt or removeDestAt catches an out-of-range index.
     */
    static String TAG = "RoutePlanWidget";
    /**
     * Milliseconds typed text waits before the listener gets onTextToggle; a newer keystroke
     * within this window cancels the older one.
     */
    static final int DELAY_MS = 200;
    private Context context;

    private LinearLayout backLayout;
    private Button planTimeButton;
    private Button addDestButton;
    //返回、规划时间、添加途经点
    private TextView planTimeText;
    private ViewGroup addDestGroup, setTimeGroup;

    /**
     * Box index equals destList slot; whether boxes 1 to 3 are visible is the only record of which
     * via slots are in use.
     */
    private RoutePlanEditText[] editTexts = new RoutePlanEditText[5];
    //左右互换和删除途经点
    private LinearLayout changeDestGroup;
    /**
     * Entry k is wired so that a click calls swapDest(k + 1).
     */
    private Button[] changeButtons = new Button[3];
    /**
     * changeGroups[i - 1] is shown exactly when via box i is visible, see updateLayoutVisibility.
     */
    private ViewGroup[] changeGroups = new ViewGroup[3];
    //切换listener
    private WidgetActionListener listener;
    /**
     * Expected to hold five entries aligned with editTexts, a null entry meaning an unset stop;
     * setDestList keeps the caller's list object, so set and swap calls here change that same
     * list.
     */
    private ArrayList<Poi> destList;

    /**
     * Gates onTextClicked; set by enterEditMode and cleared by exitEditMode.
     */
    private boolean editing = false;
    /**
     * Kept so a newer keystroke or exitEditMode can remove it from the handler before it runs.
     */
    private DelayedQuery pendingQuery;

    public RoutePlanWidget(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RoutePlanWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoutePlanWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Lookups only work after inflate attaches the layout to this view; each EditTextHandler is
     * built with its box index so events know their slot.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_plan_portrait, this, true);
        backLayout = findViewById(R.id.btn_route_back);
        planTimeButton = findViewById(R.id.btn_route_plan_time);
        planTimeText = findViewById(R.id.tv_route_plan_time);

        editTexts[0] = findViewById(R.id.edt_route_point1);
        editTexts[1] = findViewById(R.id.edt_route_point2);
        editTexts[2] = findViewById(R.id.edt_route_point3);
        editTexts[3] = findViewById(R.id.edt_route_point4);
        editTexts[4] = findViewById(R.id.edt_route_point5);

        addDestButton = findViewById(R.id.btn_add_dest);
        addDestGroup = findViewById(R.id.group_add_dest);
        changeDestGroup = findViewById(R.id.group_change_dest);
        setTimeGroup = findViewById(R.id.group_set_time);
        changeButtons[0] = findViewById(R.id.btn_change1);
        changeButtons[1] = findViewById(R.id.btn_change2);
        changeButtons[2] = findViewById(R.id.btn_change3);
        changeGroups[0] = findViewById(R.id.group_change1);
        changeGroups[1] = findViewById(R.id.group_change2);
        changeGroups[2] = findViewById(R.id.group_change3);
        // Button and surrounding group share this listener so a tap on either reaches the same
        // onClick branch.
        for (int i = 0; i < changeButtons.length; i++) {
            changeButtons[i].setOnClickListener(this);
            changeGroups[i].setOnClickListener(this);
        }
        // The label starts as the "now" string; showTimePicker later hands whatever this label
        // shows to the dialog as its starting value.
        planTimeText.setText(ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_time_now));

        backLayout.setOnClickListener(this);
        planTimeButton.setOnClickListener(this);
        for (int i = 0; i < editTexts.length; i++) {
            // Each handler keeps its own index i, so box events map to the matching destList slot.
            editTexts[i].setRoutePlanOnClickListener(new EditTextHandler(i));
        }
        addDestButton.setOnClickListener(this);
        addDestGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The number N in each change branch counts visible box pairs in swapDest, not a box
        // index.
        int id = v.getId();
        if (id == R.id.btn_route_back) {
            onBackClick(v);
        } else if (id == R.id.btn_route_plan_time || id == R.id.group_set_time) {
            showTimePicker(v);
        } else if (id == R.id.btn_add_dest || id == R.id.group_add_dest) {
            onAddDestClick(v);
        } else if (id == R.id.group_change1 || id == R.id.btn_change1) {
            // 第1个下移
            swapDest(1);
        } else if (id == R.id.group_change2 || id == R.id.btn_change2) {
            // 第2个下移
            swapDest(2);
        } else if (id == R.id.group_change3 || id == R.id.btn_change3) {
            // 第3个下移
            swapDest(3);
        }
    }

    private void onViewClick(View view) {
    }

    /**
     * Back clicks are only forwarded; with no listener set they do nothing.
     */
    private void onBackClick(View view) {
        if (listener != null) {
            listener.onViewClick(view);
        }
    }

    /**
     * 展示选时框
     */
    private void showTimePicker(View view) {
        String currentTime = planTimeText.getText().toString();
        WheelDayTimeDialog.Builder builder = new WheelDayTimeDialog.Builder(getContext(), currentTime);

        builder.setListener(new WheelDayTimeDialog.OnDayTimeSelectedListener() {
            @Override
            public void onSelected(int year, int month, int day, int hour, int minute, boolean isNow) {
                // The "now" choice overwrites the picked fields with the clock; Calendar.MONTH
                // counts from zero, hence the +1.
                if (isNow) {
                    Calendar cal = Calendar.getInstance();// 使用日历类
                    year = cal.get(Calendar.YEAR);// 得到年
                    month = cal.get(Calendar.MONTH) + 1;// 得到月
                    day = cal.get(Calendar.DATE);// 得到日
                    hour = cal.get(Calendar.HOUR_OF_DAY);// 得到小时
                    minute = cal.get(Calendar.MINUTE);// 得到分钟
                }
                // Fields are not padded here, e.g. month 3, day 5, hour 9, minute 7 gives "Y-3-5
                // 9:7", which the numeric pattern below still parses.
                String time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                try {
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
                    // A choice more than 60,000 ms in the past shows a toast and leaves the label
                    // unchanged; "now" truncated to the minute is under a minute old, so it
                    // passes.
                    if (new Date(System.currentTimeMillis()).getTime() - date1.getTime() > 1000 * 60) {
                        ToastHelper.show(context.getResources().getString(R.string.fdnavi_fd_route_method_go_early));
                        return;
                    }

                } catch (ParseException e) {
                    // A parse failure is only printed; the label is still updated below.
                    e.printStackTrace();
                }
                // Pads each field to two digits, e.g. month 3, day 5, hour 9, minute 7 gives
                // Y年03月05日 09:07.
                String timeShow = year + "年";
                if (month < 10) {
                    timeShow += "0" + month + "月";
                } else {
                    timeShow += month + "月";
                }
                if (day < 10) {
                    timeShow += "0" + day + "日";
                } else {
                    timeShow += day + "日";
                }
                timeShow += " ";

                if (hour < 10) {
                    timeShow += "0" + hour + ":";
                } else {
                    timeShow += hour + ":";
                }
                if (minute < 10) {
                    timeShow += "0" + minute;
                } else {
                    timeShow += minute;
                }
                // With isNow the label shows the "now" string, which becomes the dialog's start
                // value next time.
                planTimeText.setText(isNow ? ResourceUtils.getStringSafe(R.string.fdnavi_fd_route_method_time_now) : timeShow);
            }
        });
        builder.create(planTimeText).show();
    }

    private void onAddDestClick(View view) {
        addViaPoint();

    }

    /**
     * 更新途经点编辑框数目
     *
     * @param destList 新途径点列表
     *                 默认列表中的首尾有值，且固定排序不可变
     */
    public void setDestList(ArrayList<Poi> destList) {
        // Stored before the size check, so a short list is kept even though no box is updated for
        // it.
        this.destList = destList;
        if (destList == null || destList.size() < 5) {
            return;
        }
        // A null start or end still shows its box, with empty text.
        if (destList.get(0) != null) {
            editTexts[0].setEdtNameText(destList.get(0).getFitName());
        } else {
            editTexts[0].setEdtNameText("");
        }
        editTexts[0].setVisibility(VISIBLE);
        if (destList.get(4) != null) {
            editTexts[4].setEdtNameText(destList.get(4).getFitName());
        } else {
            editTexts[4].setEdtNameText("");
        }
        editTexts[4].setVisibility(VISIBLE);

        // 隐藏所有途经点
        for (int i = 1; i < 4; i++) {
            editTexts[i].setVisibility(GONE);
        }

        // Each non-null via point is shown in the box of its own list slot, so boxes and slots
        // stay matched. Null entries take no box.
        List<Poi> subList = destList.subList(1, 4);
        if (subList == null || subList.size() == 0) {
            return;
        }
        // subList index i is slot i + 1, hence editTexts[i + 1].
        for (int i = 0; i < subList.size(); i++) {
            if (subList.get(i) != null) {
                editTexts[i + 1].setVisibility(VISIBLE);
                editTexts[i + 1].setEdtNameText(subList.get(i).getFitName());
            }
        }

        // Only the swap row is rebuilt here; hints and the add button keep their state until
        // addViaPoint or removeDestAt runs.
        updateLayoutVisibility();
    }

    /**
     * Reveals the lowest hidden via box among 1 to 3 and clears its text; destList is not written,
     * so that slot keeps its current value.
     */
    public void addViaPoint() {
        for (int i = 1; i < editTexts.length - 1; i++) {
            if (editTexts[i].getVisibility() != VISIBLE) {
                editTexts[i].setVisibility(VISIBLE);
                editTexts[i].setEdtNameText("");
                break;
            }
        }

        // The refresh steps run even when all via boxes were already shown and nothing was
        // revealed.
        updateHints();
        updateAddButton();
        updateLayoutVisibility();
        focusFirstEmpty();
    }

    /**
     * A null poi is ignored; an index past the list or the box array is caught and logged.
     */
    public void setDestAt(Poi poi, int pos) {
        if (poi == null) {
            return;
        }
        try {
            destList.set(pos, poi);
            editTexts[pos].setVisibility(VISIBLE);
            editTexts[pos].setEdtNameText(poi.getFitName());
        } catch (IndexOutOfBoundsException ex) {
            Log.e(TAG, "addDest " + ex);
        }

        // Focus moves to the next unset visible box, and if every visible box is set the listener
        // is dismissed.
        focusFirstEmpty();
        checkDestsComplete();
    }

    private void removeDestAt(int pos) {
        // Only via slots 1 to 3 can be removed; start and end stay.
        if( pos <= 0 || pos >=4) {
            // 越界
            return;
        }
        try {
            // Hiding the box and nulling the slot together make getSortedArr, focusFirstEmpty and
            // checkDestsComplete skip this slot.
            editTexts[pos].setVisibility(GONE);
            destList.set(pos, null);

        } catch (IndexOutOfBoundsException ex) {
            Log.e(TAG, "onDelDest " + ex);
        }

        updateHints();
        updateLayoutVisibility();
        focusFirstEmpty();
        updateAddButton();
        checkDestsComplete();
    }

    public void setTimeTextVisibility(int visibility) {
        setTimeGroup.setVisibility(visibility);
    }

    public void setRoutePlanOnClickListener(WidgetActionListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the nearest non-null stop before and after the focused slot and returns true if the
     * click is closer than 100 by GISUtils.calculateDistance to either. With focus 2 and slot 1
     * null, the previous stop is slot 0; with no focus (-1), only a following stop, the first
     * non-null slot, is checked.
     */
    public boolean isNearExistingDest(Point clickGeoPoint) {
        if (clickGeoPoint == null) {
            return false;
        }

        if (destList == null || destList.size() != 5) {
            return false;
        }

        boolean ret = false;
        int focusPos = getFocusPos();

        Point prevPoint = null;
        for (int i = focusPos - 1; i >= 0; i--) {
            try {
                Poi val = destList.get(i);
                if (val != null) {
                    // A new Point is built, so later changes to the Poi's point do not affect it.
                    prevPoint = new Point(val.getPoint());
                    break;
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }

        Point nextPoint = null;
        for (int i = focusPos + 1; i < destList.size(); i++) {
            try {
                Poi val = destList.get(i);
                if (val != null) {
                    nextPoint = new Point(val.getPoint());
                    break;
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }

        if (prevPoint != null) {
            ret = GISUtils.calculateDistance(prevPoint, clickGeoPoint) < 100;
        }
        if (!ret && nextPoint != null) {
            ret = GISUtils.calculateDistance(nextPoint, clickGeoPoint) < 100;
        }

        return ret;
    }

    /**
     * The loop does not stop early, so the highest focused index wins; -1 means no box has focus.
     */
    public int getFocusPos() {
        int resId = -1;
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].isEditTextFocused()) {
                resId = i;
            }
        }
        return resId;
    }

    /**
     * Only visible boxes are checked; a slot is unset when null or its point x is 0. onDismiss
     * fires only when none is unset.
     */
    public void checkDestsComplete() {
        boolean allDestsSet = true;
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].getVisibility() == VISIBLE) {
                if (destList.get(i) == null
                        || destList.get(i).getPoint().x == 0) {
                    allDestsSet = false;
                    break;
                }
            }
        }
        if (allDestsSet) {
            if (listener != null) {
                listener.onDismiss();
            }
        }

    }

    /**
     * Enabled when at least one box is hidden, which, with start and end shown, means a free via
     * slot remains.
     */
    private void updateAddButton() {
        boolean areAllDestsShowed = false;
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].getVisibility() != VISIBLE) {
                areAllDestsShowed = true;
                break;
            }
        }
        addDestButton.setEnabled(areAllDestsShowed);
    }

    /**
     * The first visible box with empty text, a null slot or a point with x 0 takes focus; when all
     * are set, focus goes to the end box.
     */
    private void focusFirstEmpty() {
        boolean focused = false;
        // 查找空值并获得焦点
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].getVisibility() == VISIBLE) {
                if (editTexts[i].getEdtNameText().isEmpty()
                        || destList.get(i) == null
                        || destList.get(i).getPoint().x == 0) {
                    editTexts[i].requestFocus();
                    focused = true;
                    break;
                }
            }
        }
        if (!focused) {
            editTexts[4].requestFocus();
        }
    }

    /**
     * The swap row is INVISIBLE, keeping its space, when only start and end show, else visible.
     * Via box i shows changeGroups[i - 1], and weightSum equals the number shown, e.g. boxes 1 and
     * 3 visible show groups 0 and 2 with weightSum 2.
     */
    private void updateLayoutVisibility() {
        //调整左右互换删除途经点的按钮
        int visibleCount = 0;

        //判断是否只显示起点与终点
        if (!(editTexts[0].getVisibility() == View.VISIBLE
                && editTexts[4].getVisibility() == View.VISIBLE
                && editTexts[1].getVisibility() != View.VISIBLE
                && editTexts[2].getVisibility() != View.VISIBLE
                && editTexts[3].getVisibility() != VISIBLE)) {
            changeDestGroup.setVisibility(View.VISIBLE);
        } else {
            changeDestGroup.setVisibility(View.INVISIBLE);
        }

        for (int i = 1; i < editTexts.length - 1; i++) {
            if (editTexts[i].getVisibility() == VISIBLE) {
                changeGroups[i - 1].setVisibility(VISIBLE);
                visibleCount++;
            } else {
                changeGroups[i - 1].setVisibility(GONE);
            }
        }
        changeDestGroup.setWeightSum(visibleCount);
    }

    /**
     * Copies each visible box's getTxt value into its edit field, then enables text handling and
     * focuses the first unset box.
     */
    public void enterEditMode() {
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].getVisibility() == VISIBLE) {
                editTexts[i].setEdtNameText(editTexts[i].getTxt());
            }
        }
        editing = true;
        focusFirstEmpty();
    }

    /**
     * Copies edited text back with setTxt and removes any queued query so the listener gets no
     * onTextToggle after editing ends.
     */
    public void exitEditMode() {
        editing = false;
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].getVisibility() == VISIBLE) {
                editTexts[i].setTxt(editTexts[i].getEdtNameText());
            }
        }
        if (pendingQuery != null) {
            GlobalUtil.getHandler().removeCallbacks(pendingQuery);
        }
    }

    /**
     * 更新hint
     */
    public void updateHints() {
        // Counts visible via boxes to choose between an unnumbered hint and numbered ones.
        int viaCount = 0;
        for (int i = 1; i < editTexts.length - 1; i++) {
            if (editTexts[i].getVisibility() == VISIBLE) {
                viaCount++;
            }
        }

        // 只有一个途经点时不编号
        if (viaCount == 1) {
            for (int i = 1; i < editTexts.length - 1; i++) {
                if (editTexts[i].getVisibility() == VISIBLE) {
                    editTexts[i].setHint(R.string.fdnavi_fd_route_method_hint_via);
                    return;
                }
            }
        }

        // Numbers follow visible order, not index: with box 1 hidden and boxes 2 and 3 shown, box
        // 2 gets the first number and box 3 the second; hidden boxes keep their old hint.
        int viaNumTemp = 0;
        for (int i = 1; i < editTexts.length - 1; i++) {
            if (editTexts[i].getVisibility() == VISIBLE) {
                viaNumTemp++;
                if (viaNumTemp == 1) {
                    editTexts[i].setHint(R.string.fdnavi_fd_route_method_hint_via1);
                } else if (viaNumTemp == 2) {
                    editTexts[i].setHint(R.string.fdnavi_fd_route_method_hint_via2);
                } else if (viaNumTemp == 3) {
                    editTexts[i].setHint(R.string.fdnavi_fd_route_method_hint_via3);
                }
            }
        }
    }

    /**
     * 将pos位置处下移一位
     *
     * @param pos 为1，2， 3
     */
    private void swapDest(int pos) {
        // Each visible via box starts a pair with the next visible box below it, which may be the
        // end box; pos picks the pos-th pair from the top. With boxes 0, 1, 3, 4 visible, pairs
        // are (1,3) and (3,4), so swapDest(2) swaps box 3 with the end box. A pos beyond the pair
        // count does nothing.
        int visibleCount = 0;//统计可交换的相邻可见编辑框对数，默认为0
        int firstNeedSwap = 0, secondNeedSwap = 0;//保存需要交换的两个下标值
        for (int i = 1; i < editTexts.length - 1; i++) {//遍历途经点
            if (editTexts[i].getVisibility() == VISIBLE) {
                for (int r = i + 1; r < editTexts.length; r++) {
                    if (editTexts[r].getVisibility() == VISIBLE) {//找到下一个可见编辑框
                        visibleCount++;
                        firstNeedSwap = i;
                        secondNeedSwap = r;
                        break;
                    }
                }
            }
            if (pos == visibleCount) {
                // Box text and list entries are both swapped so boxes stay aligned with their
                // slots.
                String temp = editTexts[secondNeedSwap].getEdtNameText();
                editTexts[secondNeedSwap].setEdtNameText(editTexts[firstNeedSwap].getEdtNameText());
                editTexts[firstNeedSwap].setEdtNameText(temp);

                //互换值
                Collections.swap(destList, firstNeedSwap, secondNeedSwap);

                // Completeness is rechecked after the swap.
                checkDestsComplete();
                break;
            }
        }//end for
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Poi> getDestArr() {
        return destList;
    }

    /**
     * Moves non-null via points to the front of slots 1 to 3 and pads with null, e.g. [S, null, B,
     * null, E] becomes [S, B, null, null, E]; returns null unless the list has exactly five
     * entries.
     */
    public ArrayList<Poi> getSortedArr() {
        if (destList == null || destList.size() != 5) {
            return null;
        }

        ArrayList<Poi> ret = new ArrayList<>();
        ret.add(destList.get(0));
        for (int i = 1; i < 4; i++) {
            if (destList.get(i) != null) {
                ret.add(destList.get(i));
            }
        }
        // Pads up to four entries so adding the end makes five.
        for (int i = ret.size(); i < 4; i++) {
            ret.add(null);
        }
        ret.add(destList.get(4));

        return ret;
    }

    /**
     * One per box; position is fixed at creation and names the destList slot this box writes.
     */
    class EditTextHandler implements RouteEventListener {
        int position;

        public EditTextHandler(int position) {
            this.position = position;
        }

        @Override
        public void onTextClicked(final String text, View v) {
            // Outside edit mode, or when the view lacks focus, text changes are ignored.
            if (!editing) {
                return;
            }
            if (v != null && v.hasFocus()) {
                if (TextUtils.isEmpty(text)) {
                    // Emptied text nulls the slot so focusFirstEmpty and checkDestsComplete treat
                    // it as unset.
                    destList.set(position, null);
                }
                // Only the last text entered within DELAY_MS reaches the listener.
                if (pendingQuery != null) {
                    GlobalUtil.getHandler().removeCallbacks(pendingQuery);
                }
                pendingQuery = new DelayedQuery(text, v);
                GlobalUtil.getHandler().postDelayed(pendingQuery, DELAY_MS);
            }
        }

        @Override
        public void onTextSelected(String text) {
            if (listener != null) {
                listener.onTextChange(text);
            }
        }

        @Override
        public void onIndexSelected(int pos) {
            // Uses the index supplied by the box, not position; removeDestAt ignores 0 and
            // anything from 4 up.
            removeDestAt(pos);
        }

        @Override
        public void onToggled(View v, boolean isToggled) {
            if (listener != null) {
                listener.onViewToggle(v, isToggled);
            }
        }
    }

    /**
     * Holds the view through a WeakReference, so the queued runnable does not keep it reachable.
     */
    class DelayedQuery implements Runnable {
        private String text;
        private WeakReference<View> viewRef;

        public DelayedQuery(String text, View v) {
            this.text = text;
            this.viewRef = new WeakReference<>(v);
        }

        @Override
        public void run() {
            // Skips when the listener is unset or the view was collected; focus is read when it
            // runs, not when it was posted.
            if (listener == null || viewRef.get() == null) {
                return;
            }
            listener.onTextToggle(text, viewRef.get().hasFocus());
        }
    }
}

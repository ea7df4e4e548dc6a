/*
 * Shows a route-planning panel: it inflates a layout, forwards clicks on its back, destination and
 * add-via controls to a RouteStateListener, and lets the user pick a departure time. setDestArr
 * reads a five-slot Poi list: slot 0 is the start, slots 1 to 3 are optional vias and slot 4 is
 * the end. From that list it fills either a plain start/end row or a start/via/end row, and it
 * enables the add button only while fewer than three vias are set. The departure text in
 * planTimeText is shared state: it is the "now" string or a formatted time, it seeds the next
 * picker dialog, and getSetTimeText returns it. getSortedArr rebuilds the same list with the vias
 * moved to the front.
 */
package com.fenmerex.navi.viewer.widget.routepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.util.WheelDayTimeDialog;
import com.fenmerex.navi.utils.ResourceUtils;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.query.bean.Poi;
import com.ellaza.android.util.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <br>
 * <br>  2. 开发Api:<br>
 * <br>  2.1 显示指定数据信息的组件<br>
 * <br>     {@link #setDestArr(ArrayList)}<br>
 * <br>     {@link #updateAddDestEnabled()}<br>
 * <br>     {@link #release()}<br>
 * <br>  2.2 获取数据<br>
 * <br>     {@link #getSetTimeText()}<br>
 * <br>     {@link #getSortedArr( )}<br>
 * <br>  2.3 其他<br>
 * <br>     {@link #setRoutePlanMethodOnClickListener(RouteStateListener)}<br>
 * <br>     {@link #setTimeTextVisibility(int)}<br>
 */
public class RoutePlanMethodWidget extends RelativeLayout implements View.OnClickListener {
    static String TAG = "RoutePlanMethodWidget";
    /**
     * Returns the same list reference that setDestArr last stored, or null before the first call.
     */
    public ArrayList<Poi> getDestArr() {
        return destArr;
    }

    /**
     * 要完成的目标数据
     */
    private ArrayList<Poi> destArr;

    /**
     * Kept for the resource lookups in the time-picker callback and in the via-count prefix.
     */
    private Context context;
    /**
     * May be null, and every dispatch checks for that, so clicks do nothing until
     * setRoutePlanMethodOnClickListener is called.
     */
    private RouteStateListener listener;
    private LinearLayout backLayout;
    /**
     * 出发时间选择按钮
     */
    private Button planTimeButton;

    /**
     * 显示出发时间的TextView
     */
    private TextView planTimeText;
    /**
     * 终点容列表
     */
    private ViewGroup destGroup;
    /**
     * 出发地名称
     */
    private TextView startText;
    /**
     * 目的地名称
     */
    private TextView endText;

    /**
     * 途经点列表
     */
    private ViewGroup destViaGroup;
    /**
     * 途经点列表-出发地名称
     */
    private TextView startViaText;
    /**
     * 途经点列表-途经点名称
     */
    private TextView interViaText;
    /**
     * 途经点列表-目的地名称
     */
    private TextView endViaText;
    /**
     * 添加途经点按钮
     */
    private Button addDestButton;
    /**
     * 添加途经点容器
     */
    private ViewGroup addDestGroup;

    /**
     * The wrapper whose visibility setTimeTextVisibility controls.
     */
    private ViewGroup setTimeGroup;

    public RoutePlanMethodWidget(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RoutePlanMethodWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoutePlanMethodWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this. Because the layout is inflated with attachToRoot true, its
     * views become children of this RelativeLayout and the findViewById calls below can find them.
     * Every other method depends on these fields being set here.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_route_plan_method_portrait,
                this, true);
        backLayout =  findViewById(R.id.btn_route_back);
        planTimeButton = findViewById(R.id.btn_route_plan_time);
        planTimeText = findViewById(R.id.tv_route_plan_time);

        destGroup = findViewById(R.id.group_dest);
        startText =  findViewById(R.id.txt_start);
        endText =  findViewById(R.id.txt_end);

        destViaGroup =findViewById(R.id.group_dest_via);
        startViaText =  findViewById(R.id.txt_start_via);
        interViaText =  findViewById(R.id.txt_inter_via);
        endViaText =  findViewById(R.id.txt_end_via);

        addDestButton =  findViewById(R.id.btn_add_dest);
        addDestGroup = findViewById(R.id.group_add_dest);
        setTimeGroup = findViewById(R.id.group_set_time);

        // The default departure text is the "now" string, which showTimePicker passes to the
        // dialog as the starting value.
        planTimeText.setText(ResourceUtils.getStringSafe( R.string.fdnavi_fd_route_method_time_now));
        backLayout.setOnClickListener(this);
        planTimeButton.setOnClickListener(this);
        destGroup.setOnClickListener(this);
        destViaGroup.setOnClickListener(this);
        addDestButton.setOnClickListener(this);
        addDestGroup.setOnClickListener(this);


        // Until setDestArr finds a via, only the plain start/end row is visible.
        startText.setText("");
        endText.setText("");
        destGroup.setVisibility(VISIBLE);
        destViaGroup.setVisibility(GONE);

    }

    @Override
    public void onClick(View v) {
        // Dispatch depends only on the view id; the time and add-via branches each accept either
        // the button id or the group id.
        int id = v.getId();
        if (id == R.id.btn_route_back) {
            onBackClick(v);

        } else if (id == R.id.btn_route_plan_time || id == R.id.group_set_time) {
            showTimePicker(v);

        } else if (id == R.id.btn_add_dest || id == R.id.group_add_dest) {
            onAddDestClick(v);

        } else if (id == R.id.group_dest || id == R.id.group_dest_via) {
            onViaDestClick(v);
        }
    }

    private void onBackClick(View view) {
        if (listener != null) {
            // A back click is only forwarded as onStart2; the widget changes no state itself.
            listener.onStart2();
        }
    }


    private void showTimePicker(View view) {
        // Whatever text is shown now, the "now" string or an earlier pick, is handed to the dialog
        // as its start value.
        String startTime = planTimeText.getText().toString();
        WheelDayTimeDialog.Builder builder = new WheelDayTimeDialog.Builder(getContext(), startTime);
        builder.setListener(new WheelDayTimeDialog.OnDayTimeSelectedListener() {
            @Override
            public void onSelected(int year, int month, int day, int hour, int minute, boolean isNow) {
                // When "now" is chosen, the picked fields are replaced with the current clock;
                // Calendar.MONTH counts from zero, hence the +1.
                if (isNow) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                }
                // The fields are not zero-padded here, so month 3, day 5, hour 9, minute 7 end in
                // "-3-5 9:7". The parse below still accepts single digits because a delimiter
                // separates each field.
                String date = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date1 = simpleDateFormat.parse(date);
                    Date now = new Date(System.currentTimeMillis());
                    // A time more than 60,000 ms before now shows a toast and returns, leaving the
                    // text and the listener untouched. A pick two minutes in the past (about
                    // 120,000 ms) is rejected. "Now" always passes, because dropping the seconds
                    // puts it less than a minute behind the clock.
                    if (now.getTime() - date1.getTime() > 60 * 1000) {
                        ToastHelper.showToast(context.getResources().getString(R.string.fdnavi_fd_route_method_go_early));
                        return;
                    }

                } catch (ParseException e) {
                    // If parsing fails, the past-time check is skipped and the pick is still
                    // applied below.
                    e.printStackTrace();
                }
                // The display form zero-pads month, day, hour and minute: month 3, day 5, 9:07
                // becomes the year, then "03月05日 09:07".
                String yearStr = year + "年";
                String monthStr = month < 10 ? "0" + month + "月" : "" + month + "月";
                String dayStr = day < 10 ? "0" + day + "日" : "" + day + "日";
                String hourStr = hour < 10 ? "0" + hour : "" + hour;
                String minuteStr = minute < 10 ? "0" + minute : "" + minute;
                String time = yearStr + monthStr + dayStr + " " + hourStr + ":" + minuteStr;

                // For "now", the fixed string is stored instead of a timestamp, so the next dialog
                // opens on "now" again.
                planTimeText.setText(isNow ? ResourceUtils.getStringSafe( R.string.fdnavi_fd_route_method_time_now)
                        : time);
                if (listener != null) {
                    // The listener gets the displayed text, not the numeric fields.
                    listener.onMessage(planTimeText.getText().toString());
                }
            }
        });
        builder.create( planTimeText).show();
    }

    private void onViaDestClick(View view ) {
        if(listener!=null){
            // Tapping either destination row is forwarded as onFinish.
            listener.onFinish();
        }
    }

    private void onAddDestClick(View view )  {
            if (listener != null) {
                // The add-via button and its group are forwarded as onCancel2.
                listener.onCancel2();
            }

    }

    /***
     * 显示指定目的地数据信息
     * */
    public void setDestArr(ArrayList<Poi> destArr) {
        // The list is stored before the size check, so getDestArr and getSortedArr see even a
        // short list. A null list or one with fewer than five slots leaves the views and the add
        // button as they were.
        this.destArr = destArr;
        if (destArr == null || destArr.size() < 5) {
            return;
        }

        // 显示出发地
        Poi startPoi = destArr.get(0);
        // A null start slot clears both start labels rather than leaving an old name in place.
        if (startPoi != null) {
            startText.setText(startPoi.getFitName());
            startViaText.setText(startPoi.getFitName());

        } else {
            startText.setText("");
            startViaText.setText("");

        }

        // 显示目的地
        Poi endPoi = destArr.get(4);
        // The end comes only from index 4; any elements past index 4 are ignored.
        if (endPoi != null) {
            endText.setText( endPoi.getFitName());
            endViaText.setText(endPoi.getFitName());

        } else {
            endText.setText("");
            endViaText.setText("");

        }

        //显示途经地
        List<Poi> viaPoiList = destArr.subList(1, 4);
        if (viaPoiList == null || viaPoiList.size() == 0) {
            destGroup.setVisibility(VISIBLE);
            destViaGroup.setVisibility(GONE);

        } else {
            int viaCount = 0;
            String interViaStr = "";
            // Counts the non-null vias and joins their names with ";", skipping null slots; vias
            // A, null, B give viaCount 2 and "A;B".
            for (int i = 0; i < viaPoiList.size(); i++) {
                Poi tempPoi = viaPoiList.get(i);
                if (tempPoi != null) {
                    viaCount++;
                    if (!interViaStr.isEmpty()) {
                        interViaStr = interViaStr + ";";
                    }
                    interViaStr = interViaStr + tempPoi.getFitName();
                }
            }

            if (viaCount > 1) {
                // With two or more vias, the formatted count string is put in front of the joined
                // names.
                interViaStr = String.format( context.getResources().getString(R.string.fdnavi_fd_route_method_via_num), viaCount) + interViaStr;
                interViaText.setText(interViaStr);
                destGroup.setVisibility(GONE);
                destViaGroup.setVisibility(VISIBLE);
            } else if (viaCount > 0) {
                // A single via is shown by its name alone.
                interViaText.setText(interViaStr);
                destGroup.setVisibility(GONE);
                destViaGroup.setVisibility(VISIBLE);
            } else {
                // If all three via slots are null, the plain start/end row is shown again.
                destGroup.setVisibility(VISIBLE);
                destViaGroup.setVisibility(GONE);

            }
        }
        // 根据列表结果，判断是否可以继续加点
        updateAddDestEnabled();
    }

    /**
     * 控制“出发时间”（即显示时间文本）的显示
     *
     * @param visibility
     * @see android.view.View#GONE
     * @see android.view.View#INVISIBLE
     */
    public void setTimeTextVisibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        setTimeGroup.setVisibility(visibility);
    }

    /**
     * 设置 指定{@link RouteStateListener}
     */

    public void setRoutePlanMethodOnClickListener(RouteStateListener listener) {
        // Replaces any earlier listener; passing null stops all forwarding.
        this.listener = listener;
    }

    /**
     * 获取出发时间文本
     */
    public String getSetTimeText() {
        // Returns either the "now" string or the zero-padded time set by the last accepted pick.
        return planTimeText.getText().toString();
    }

    /**
     * 更新“添加经过点”按钮状态<br>
     * 根据当前添加数据源({@link #destArr})来更新，只有在添加数量（即{@link Poi}数据源数量）小于3时才可用
     */
    private void updateAddDestEnabled() {
        // Counts the non-null entries in slots 1 to 3. If subList throws, the count falls back to
        // 0, which leaves the button enabled.
        int viaCount = 0;
        try {
            List<Poi> list = destArr.subList(1, 4);
            for (int i = 0; i < list.size(); i++) {
                Poi tempPoi = list.get(i);
                if (tempPoi != null) {
                    viaCount++;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            viaCount = 0;
        } catch (IllegalArgumentException e) {
            viaCount = 0;
        }

        // Two vias leave the button enabled and three disable it, so at most three vias can be
        // added.
        addDestButton.setEnabled(viaCount < 3 ? true : false);
    }

    /**
     * 返回整理后的终点列表，空节点使用null填补
     */
    public ArrayList<Poi> getSortedArr() {
        // Unlike setDestArr, this needs exactly five slots; any other size, or null, returns null.
        if (destArr == null || destArr.size() != 5) {
            return null;
        }

        ArrayList<Poi> resultList = new ArrayList<Poi>();
        // 起点
        resultList.add(destArr.get(0));
        // 中间的途经点
        for (int i = 1; i < 4; i++) {
            // Non-null vias move forward in their original order, closing the gaps.
            if (destArr.get(i) != null) {
                resultList.add(destArr.get(i));
            }
        }
        // 不够的话补null
        for (int i = resultList.size(); i < 4; i++) {
            // Pads with null up to index 3 so the end always lands at index 4; start S, vias null,
            // B, null and end E give S, B, null, null, E.
            resultList.add(null);
        }
        // 终点
        resultList.add(destArr.get(4));

        return resultList;
    }

    public void reset() {

    }

    public void release() {
    }

}

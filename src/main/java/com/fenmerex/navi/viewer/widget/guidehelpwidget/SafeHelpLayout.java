/*
 * A fixed help panel for safe routing that inflates its layout into itself and fills it from
 * WeightManager. Five labels show the weight limits for keys 2 through 6, each followed by the
 * tonne unit, and a tip paragraph embeds the limit for key 6. Values are read only once, at
 * construction.
 */
package com.fenmerex.navi.viewer.widget.guidehelpwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmerex.navi.util.weight.WeightManager;
import com.ellaza.android.mapbarmap.R;

public class SafeHelpLayout extends RelativeLayout {
    private Context context;
    private TextView[] labels;
    public SafeHelpLayout(Context context) {
        super(context);
        initView(context);
    }

    public SafeHelpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SafeHelpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * All three constructors call this. Attaching the inflated layout to this view is what lets
     * the findViewById calls below find its children.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_safe_help,this,true);
        labels = new TextView[5];
        labels[0] = (TextView)findViewById(R.id.txt_alex2);
        labels[1] = (TextView)findViewById(R.id.txt_alex3);
        labels[2] = (TextView)findViewById(R.id.txt_alex4);
        labels[3] = (TextView)findViewById(R.id.txt_alex5);
        labels[4] = (TextView)findViewById(R.id.txt_alex6);
        TextView txt_tip = (TextView)findViewById(R.id.txt_tip);
        for (int i=0;i<labels.length;i++){
            if (labels[i] != null) {
                // Label i shows weight key i + 2, so labels[0] gets getWeightLimit(2) and
                // labels[4] gets getWeightLimit(6). An id missing from the layout leaves a null
                // entry, which is skipped.
                labels[i].setText(WeightManager.getInstance().getWeightLimit(i + 2) + "吨");
            }
        }
        txt_tip.setText("新增安全算路功能，严格规避高速路段的限行；\n" +
                "\n" +
                "根据《交通运输部办公厅关于加快推进高速公路入口称重检测工作的通知》要求，2019年12月16日起，全国统一实施入口拒超，货车最大总质量限定为"+WeightManager.getInstance().getWeightLimit(6)+"吨，所有车型以行驶证为准，与行驶证相冲突的，从行驶证核定值。");
    }
}

/*
 * Button view that inflates its own layout and shows a text value in the AnnulusView and a
 * shortened plate number in a text view. Every constructor runs initView, so both views exist
 * before setWeight or setPlate is called.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.ViewUtil;

/**
 * 车型确认按钮控件。
 */
public class VehicleInfoButton extends RelativeLayout {
    private Context context;

    private AnnulusView annulusView;

    private TextView plateView;

    public VehicleInfoButton(Context context) {
        super(context);
        initView(context);
    }

    public VehicleInfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VehicleInfoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_vehicle_button, this, true);
        annulusView = (AnnulusView) findViewById(R.id.annulusView);
        // The horizontal centring rule is added here and again on each setWeight call.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) annulusView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        annulusView.setLayoutParams(layoutParams);

        plateView = (TextView) findViewById(R.id.tv_plate);
    }

    public void setWeight(String text) {
        annulusView.setText(text);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) annulusView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        annulusView.setLayoutParams(layoutParams);
        invalidate();
    }

    public void setPlate(String text) {
        // Null or empty text leaves the previous plate shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Keeps the first two characters and the sixth, so the text needs at least six characters;
        // "AB12345" becomes "AB...4" before upper-casing.
        text = text.substring(0, 2) + "..." + text.substring(5, 6);
        plateView.setText(text);
        ViewUtil.setToUpperCase(plateView);
    }
}

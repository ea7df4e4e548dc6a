/*
 * Truck filter dropdown with three states: all trucks, local, or outer. A collapsed main button
 * shows the current choice, and tapping it or the top button of the expand panel toggles the
 * panel. The panel's two lower buttons list the two choices not currently selected. Tapping one of
 * them sets type from that button's label, collapses the panel and relabels all four views through
 * refreshViews(). It then notifies the OnRefreshListener, which can read the new value with
 * getType(). reset() returns to all trucks without notifying.
 */
package com.fenmerex.navi.util.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;

public class MyTruckSeletView extends RelativeLayout {

	private ViewGroup truckButtonContainer;
	private ViewGroup expandPanel;
	private TextView mainTypeText, expandedTypeText, localTypeText,
			outerTypeText;
	/**
	 * One of TYPE_LOCAL (0), TYPE_OUTER (1) or INIT_TYPE (2), where INIT_TYPE means all trucks.
	 */
	private int type;
	private boolean expanded;
	private OnRefreshListener refreshListener;

	static final String LABEL_LOCAL = "本地货车";
	static final String LABEL_OUTER = "外地货车";
	static final String LABEL_ALL = "全部货车";

	private static final int TYPE_LOCAL = 0;
	private static final int TYPE_OUTER = 1;
	private static final int INIT_TYPE = 2;

	public MyTruckSeletView(Context context) {
		super(context);
		init(context);
	}

	public MyTruckSeletView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyTruckSeletView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * Restores the initial all-trucks, collapsed state. Unlike a tap, it does not call the refresh
	 * listener.
	 */
	public void reset(){
		type=INIT_TYPE;
		expanded=false;
		refreshViews();
	}
	private void init(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.fdnavi_restrict_truck_group, this, true);
		truckButtonContainer = (ViewGroup) findViewById(R.id.btn_truck);
		expandPanel = (ViewGroup) findViewById(R.id.btn_truck_above);
		// Child buttons are inflated through MainActivity.getInstance(), so that instance must
		// exist before this view is constructed.
		View mainTypeButton = MainActivity.getInstance().getLayoutInflater()
				.inflate(R.layout.fdnavi_restrict_btn_truck, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_85);
		lp.height = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_30);
		truckButtonContainer.addView(mainTypeButton,lp);
		mainTypeText = (TextView) mainTypeButton
				.findViewById(R.id.txt_truck_type);
		mainTypeText.setText(LABEL_ALL);

		View expandedTypeButton = MainActivity.getInstance().getLayoutInflater()
				.inflate(R.layout.fdnavi_restrict_btn_truck, null);
		expandedTypeButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fdnavi_shape_corner_up));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.width =LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_85);
		lp1.height =LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_30);
		// In order, the expand panel gets a copy of the main button with the arrow image, the
		// local button, a thin divider sized by fdnavi_space_1, and the outer button.
		expandPanel.addView(expandedTypeButton, lp1);
		expandedTypeText = (TextView) expandedTypeButton
				.findViewById(R.id.txt_truck_type);
		expandedTypeText.setText(LABEL_ALL);
		((ImageView) expandedTypeButton.findViewById(R.id.img_arrow))
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_search_truck_01));

		View localTypeButton = MainActivity
				.getInstance()
				.getLayoutInflater()
				.inflate(R.layout.fdnavi_restrict_btn_truck_bottom, null);
		localTypeButton.setBackgroundDrawable(new ColorDrawable(0xFFEEEEEE));
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp3.width = LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_85);
		lp3.height = LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_30);
		localTypeText = (TextView) localTypeButton
				.findViewById(R.id.txt_truck_type);
		localTypeText.setText(LABEL_LOCAL);
		expandPanel.addView(localTypeButton, lp3);

		ImageView line = new ImageView(context);
		line.setBackgroundDrawable(new ColorDrawable(0xFFD6D6D6));
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.width = LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_85);
		lp2.height = LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_1);
		expandPanel.addView(line, lp2);

		View outerTypeButton = MainActivity
				.getInstance()
				.getLayoutInflater()
				.inflate(R.layout.fdnavi_restrict_btn_truck_bottom, null);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp4.width = LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_85);
		lp4.height = LayoutUtils
				.getPxByDimens(R.dimen.fdnavi_space_30);
		outerTypeText = (TextView) outerTypeButton
				.findViewById(R.id.txt_truck_type);
		outerTypeText.setText(LABEL_OUTER);
		expandPanel.addView(outerTypeButton, lp4);

		// Starts collapsed with all trucks selected. The labels set above already match that
		// state, so refreshViews() is not needed here.
		expandPanel.setVisibility(View.GONE);
		type = INIT_TYPE;
		expanded = false;

		mainTypeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				expanded = !expanded;
				refreshViews();

			}
		});
		expandedTypeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				expanded = !expanded;
				refreshViews();

			}
		});
		// type_clickListener is a field initializer, which runs before any constructor body, so it
		// is already set when init() attaches it here.
		localTypeButton.setOnClickListener(type_clickListener);
		outerTypeButton.setOnClickListener(type_clickListener);
	}

	/**
	 * Labels the two lower buttons with the two states other than the current one. Example: from
	 * INIT_TYPE, tapping the local button sets TYPE_LOCAL. The main views then read LABEL_LOCAL
	 * and the lower buttons read LABEL_ALL and LABEL_OUTER, so tapping LABEL_ALL returns to
	 * INIT_TYPE.
	 */
	private void refreshViews() {
		if (expanded) {
			expandPanel.setVisibility(View.VISIBLE);
		} else {
			expandPanel.setVisibility(View.GONE);
		}
		if (type == INIT_TYPE) {
			mainTypeText.setText(LABEL_ALL);
			expandedTypeText.setText(LABEL_ALL);
			localTypeText.setText(LABEL_LOCAL);
			outerTypeText.setText(LABEL_OUTER);
		} else if (type == TYPE_LOCAL) {
			mainTypeText.setText(LABEL_LOCAL);
			expandedTypeText.setText(LABEL_LOCAL);
			localTypeText.setText(LABEL_ALL);
			outerTypeText.setText(LABEL_OUTER);
		} else {
			mainTypeText.setText(LABEL_OUTER);
			expandedTypeText.setText(LABEL_OUTER);
			localTypeText.setText(LABEL_ALL);
			outerTypeText.setText(LABEL_LOCAL);
		}
	}

	private OnClickListener type_clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The choice comes from the label text rather than from which button was tapped,
			// because refreshViews() changes what each button stands for.
			TextView tv = (TextView) v.findViewById(R.id.txt_truck_type);
			if (tv == null) {
				return;
			}
			String value = tv.getText().toString();
			if (value.equals(LABEL_LOCAL)) {
				type = TYPE_LOCAL;
			} else if (value.equals(LABEL_OUTER)) {
				type = TYPE_OUTER;
			} else {
				type = INIT_TYPE;
			}
			expanded = false;
			refreshViews();
			if(refreshListener!=null){
				refreshListener.onRefresh();
			}
		}
	};

	public int getType() {
		return type;
	}

	/**
	 * Only one listener is kept. A new call replaces the previous one, and null stops
	 * notifications.
	 */
	public void setOnRefershListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public static interface OnRefreshListener {
		void onRefresh();
	}
}

/*
 * Builds a dialog that lists the route's current via points, each with its number, its name and a
 * replace button. An add button follows while fewer than three points exist, and a cancel button
 * always comes last. The constructor reads the via points from RouteManager, picks theme values,
 * computes sizes, builds every row into one vertical container and then styles those rows. That
 * order matters: the rows read the computed sizes, and the styling step reads the views the rows
 * recorded. Each styled view is kept in a list so that an orientation change reported by
 * CustomDialog can recolor and resize it in place. The candidate point must be passed to setPoi
 * before a replace or add button is tapped, because both actions use it.
 */
package com.ellaza.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.manager.RouteHelper;
import com.ellaza.android.manager.RouteManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.query.bean.Poi;

import java.util.ArrayList;

/**
 * 经由点 替换 弹框
 * */
public class ViaPointsDialog {

	private TextView addViaView;
	private TextView cancelView;
	private Context context;
	private CustomDialog dialog;
	private LinearLayout container;
	private ArrayList<TextView> nameViews = new ArrayList<TextView>();
	private ArrayList<TextView> replaceViews = new ArrayList<TextView>();
	private ArrayList<TextView> indexViews = new ArrayList<TextView>();
	private ArrayList<View> dividers = new ArrayList<View>();
	private Poi poi;
	private ArrayList<Poi> viaPois;
	/** 分割线颜色 */
	private int dividerColor;
	/** 序号字体大小,序号背景 */
	private int indexTextSize, buttonBackground;
	/** 点名称字体大小,点名称字体颜色 */
	private int nameTextSize, nameTextColor;
	/** 替换按钮字体大小,字体默认颜色,取消按钮颜色 */
	private int buttonTextSize, buttonTextColor, cancelTextColor;
	/** 序号字体颜色 */
	private int indexTextColor;
	private int padding, spacing;
	private int horizontalMargin, verticalPadding, right, rowHeight;
	/** 序号背景的宽高 */
	private int imgMargin;

	private int containerHeight;
	private int itemWidth;

	private static final int MODE_FIRST = 1, MODE_SECOND = 2;

	private Resources resources;

	public ViaPointsDialog(Context context) {
		this.context = context;
		// This list is held and changed directly: a replace click writes into the list returned by
		// getViaPois.
		viaPois = RouteManager.getInstance().getRoutePoisInfo().getViaPois();
		resources = context.getResources();
		init();
		setupDialog();
	}

	private void init() {
		// Theme values come first because buildContainer colors each divider with dividerColor as
		// it creates it.
		applyTheme(LayoutUtils.isLandscape());
		loadDimensions();
		buildContainer();
		// Applies colors and sizes to all views just built, including the index badge size
		// imgMargin, which the rows do not set themselves.
		refreshTextStyles();
	}

	private void applyTheme(boolean isLandscape) {
		// Landscape and portrait differ in name, divider and cancel colors, badge size, row left
		// padding and badge drawable. Text sizes and button colors come from loadDimensions and do
		// not change with orientation.
		if (isLandscape) {
			nameTextColor = resources.getColor(R.color.fdnavi_white);
			imgMargin = LayoutUtils.getPxByDimens(R.dimen.fdnavi_CT7);
			padding = LayoutUtils.getPxByDimens(R.dimen.fdnavi_F11);
			dividerColor = resources.getColor(R.color.fdnavi_LC5);
			cancelTextColor = resources.getColor(R.color.fdnavi_FC18);
			buttonBackground = R.drawable.fdnavi_ico_passpint_h;
		} else {
			nameTextColor = resources.getColor(R.color.fdnavi_FC2);
			imgMargin = LayoutUtils.getPxByDimens(R.dimen.fdnavi_IS3);
			padding = LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM17);
			dividerColor = resources.getColor(R.color.fdnavi_user_page_divider);
			cancelTextColor = resources.getColor(R.color.fdnavi_FC2);
			buttonBackground = R.drawable.fdnavi_ico_passpint;
		}
	}

	private void loadDimensions() {
		indexTextSize = LayoutUtils.getPxByDimens(R.dimen.fdnavi_F2);
		nameTextSize = LayoutUtils.getPxByDimens(R.dimen.fdnavi_F13);
		buttonTextSize = LayoutUtils.getPxByDimens(R.dimen.fdnavi_F13);
		right = LayoutUtils.getPxByDimens(R.dimen.fdnavi_F11);
		spacing = LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM2);
		horizontalMargin = LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM2);
		verticalPadding = LayoutUtils.getPxByDimens(R.dimen.fdnavi_OM1);
		indexTextColor = resources.getColor(R.color.fdnavi_BC1);
		buttonTextColor = resources.getColor(R.color.fdnavi_FC10);
		itemWidth = LayoutUtils.getPxByDimens(R.dimen.fdnavi_service_rescue_middle_photo_width);
		containerHeight = LayoutUtils.getPxByDimens(R.dimen.fdnavi_favorites_synchronize_overrun_height);
		// The base height holds three rows plus top and bottom padding. For example,
		// containerHeight 300 and verticalPadding 15 give (300 - 30) / 3 = 90 per row.
		rowHeight = (containerHeight - verticalPadding * 2) / 3;
		// One via point needs three rows (point, add, cancel). Two need four (two points, add,
		// cancel), and three also need four (three points, cancel). So one extra row is added for
		// any count above one, e.g. 300 becomes 390.
		if (viaPois.size() > 1) {
			containerHeight = containerHeight + rowHeight;
		}

	}

	private void setupDialog() {
		dialog = new CustomDialog(context);
		// An empty title, an empty message and no buttons leave only the custom container visible.
		dialog.setTitle("");
		dialog.setMessage("");
		dialog.setButtonMode(CustomDialog.ButtonMode.none);
		dialog.setOrientationListener(new CustomDialog.OrientationListener() {

			@Override
			public void onOrientationChanged(boolean shouldBeLandscape) {
				// Re-derives the theme values and restyles the existing views instead of
				// rebuilding the layout, so the row count and the sizes from loadDimensions stay
				// as they were.
				applyTheme(shouldBeLandscape);
				refreshTextStyles();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Drops the references to the row views and their lists once the dialog closes.
				addViaView = null;
				indexViews.clear();
				indexViews = null;
				dividers.clear();
				dividers = null;
				nameViews.clear();
				nameViews = null;
				replaceViews.clear();
				replaceViews = null;
			}
		});
		// The container must already exist here, which holds because init runs before setupDialog.
		dialog.setCustomContent(container);
	}

	/**
	 * 刷新dialog上的文字显示样式,用于横竖屏切换
	 * */
	private void refreshTextStyles() {
		// 序号
		LinearLayout.LayoutParams params;
		for (TextView tv : indexViews) {
			tv.setBackgroundResource(buttonBackground);
			tv.setTextColor(indexTextColor);
			// New params on each pass set the badge to a square with imgMargin on both sides.
			params = new LinearLayout.LayoutParams(imgMargin, imgMargin);
			tv.setLayoutParams(params);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize);
		}
		for (TextView tv : nameViews) {
			tv.setTextColor(nameTextColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		}
		for (TextView tv : replaceViews) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			tv.setTextColor(buttonTextColor);
		}
		for (View v : dividers) {
			v.setBackgroundColor(dividerColor);
		}
		if (addViaView != null) {
			addViaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			addViaView.setTextColor(buttonTextColor);
		}
		if (cancelView != null) {
			cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			cancelView.setTextColor(cancelTextColor);
		}
	}

	/**
	 * 根据经由点数目建立dialog
	 * */
	private void buildContainer() {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, containerHeight);
		container.setLayoutParams(params);
		container.setPadding(0, verticalPadding, 0, verticalPadding);
		for (int i = 0; i < viaPois.size(); i++) {
			// 第一个item之前没有分割线
			if (i != 0) {
				container.addView(createDivider());
			}
			container.addView(createViaRow(i));
		}

		// The add entry appears only while fewer than three via points exist, which caps the list
		// at three.
		if (viaPois.size() < 3) {
			container.addView(createDivider());
			container.addView(createAddViaButton());
		}
		// The cancel entry is always last and always has a divider before it.
		container.addView(createDivider());
		container.addView(createCancelButton());
	}

	/**
	 * 建立经由点
	 * */
	private View createViaRow(final int index) {
		// index--- name--- button
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, rowHeight));
		container.setPadding(padding, 0, right, 0);

		TextView indexView = new TextView(context);
		TextView nameView = new TextView(context);
		TextView replaceView = new TextView(context);
		// Numbering is one-based, so the first via point shows as 1.
		indexView.setText(String.valueOf(index + 1));
		indexView.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the name take all width left between the badge and the button. Single-line
		// end ellipsis trims long names to fit.
		params.weight = 1;
		params.leftMargin = params.rightMargin = horizontalMargin;
		nameView.setLayoutParams(params);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setSingleLine(true);
		nameView.setText(viaPois.get(index).getFitName());

		replaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		replaceView.setText("替换");
		replaceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces the point at this row's index with a copy of the candidate passed to
				// setPoi. It then closes the dialog and recalculates the route with the updated
				// list.
				viaPois.set(index, Poi.clonePOI(poi));
				dialog.dismiss();
				RouteHelper.getInstance().navigateDefault();
			}
		});
		indexViews.add(indexView);
		nameViews.add(nameView);
		replaceViews.add(replaceView);

		container.addView(indexView);
		container.addView(nameView);
		container.addView(replaceView);

		return container;
	}

	private View createAddViaButton() {
		TextView add = new TextView(context);
		add.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, rowHeight));
		add.setGravity(Gravity.CENTER);
		add.setText("＋ 添加途经点");
		add.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		add.setTextColor(buttonTextColor);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog first, then toggles the candidate as a via point through
				// RouteHelper.
				dialog.dismiss();
				RouteHelper.getInstance().toggleViaPoi(poi);
			}
		});
		addViaView = add;
		return add;
	}

	/**
	 * 分割线
	 * */
	private View createDivider() {
		View view = new View(context);
		// Two pixels tall across the full width. It is recorded in dividers so orientation changes
		// can recolor it.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		view.setBackgroundColor(dividerColor);
		dividers.add(view);
		return view;
	}

	private View createCancelButton() {
		TextView add = new TextView(context);
		add.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, rowHeight));
		add.setGravity(Gravity.CENTER);
		add.setText("取消");
		// This size is set without a unit, but refreshTextStyles, which runs right after
		// buildContainer, resets it in pixels.
		add.setTextSize(buttonTextSize);
		add.setTextColor(cancelTextColor);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancelView = add;
		return add;

	}

	public void setPoi(Poi poi) {
		this.poi = poi;
	}

	public void showDialog() {
		if (dialog == null) {
			return;
		}
		// Returns without showing the dialog a second time if it is already visible.
		if (dialog.isShowing()) {
			return;
		}
		dialog.show();
	}

}

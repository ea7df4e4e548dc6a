/*
 * Pull-down header of a paged list. It starts at zero height and grows as the owning list calls
 * setVisiableHeight. setState picks a ready hint, a spinner with loading text, a page hint with an
 * arrow icon, or a completion hint, and records the state in mState. The normal and complete texts
 * come from the footer's string resources, and the normal text shows pageNum plus one.
 */
package com.fenmerex.navi.util.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 头部下拉刷新的布局
 */
public class RecyclerHeaderView extends LinearLayout {

	private RelativeLayout headerLayout;
	private TextView hintText;
	private ProgressBar progressBar;
	private ImageView arrowImage;
	private TextView loadingText;
	private int pageNum;
	
	/**
	 * Duration of each arrow rotation, in milliseconds.
	 */
	private final int rotateDuration = 180;

	public int getCurrentPageNum() {
		return pageNum;
	}

	public void setCurrentPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * 正常状态
	 */
	public final static int STATE_NORMAL = 0;
	/** 准备状态 */
	public final static int STATE_READY = 1;
	/** 刷新中 */
	public final static int STATE_LOADING = 2;

	public final static int STATE_COMPLETE = 3;

	public RecyclerHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public RecyclerHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化
	 */
	private void initView(Context context) {

		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.fdnavi_recyclerview_header, null);

		addView(headerLayout, lp);
		// Bottom gravity pins the content to the lower edge, so it comes into view from the bottom
		// as the height grows.
		setGravity(Gravity.BOTTOM); // 设置内容位于底部 动画的类型是从无到有的
		// These lookups search this view's tree, which works only because headerLayout was added
		// on the previous line.
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_img);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		loadingText = (TextView) findViewById(R.id.xlistview_header_txt_loading);

		// Both rotations pivot on the image centre and keep their final angle when done, turning
		// the arrow up to -180 degrees and back to 0.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * All children are hidden first, so only the chosen state's views show; an unknown value shows
	 * nothing but is still stored in mState.
	 */
	public void setState(int state) {
		hintText.setVisibility(GONE);
		progressBar.setVisibility(GONE);
		arrowImage.setVisibility(GONE);
		loadingText.setVisibility(GONE);
		if (state == STATE_READY) {
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.fdnavi_xlistview_header_hint_ready);
			arrowImage.setVisibility(VISIBLE);
			arrowImage.setImageDrawable(GlobalUtil.getContext().getResources().getDrawable(R.drawable.fdnavi_ic_search_recover));
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(VISIBLE);
			loadingText.setVisibility(VISIBLE);
		} else if (state == STATE_NORMAL) {
			hintText.setVisibility(VISIBLE);
			
			String sPage = GlobalUtil.getContext().getResources()
					.getString(R.string.fdnavi_xlistview_footer_hint_normal);
			// The displayed page is one-based: pageNum 0 shows 1.
			String nowPageIndex = String.format(sPage, (pageNum + 1));
			hintText.setText(nowPageIndex);
			
			arrowImage.setVisibility(VISIBLE);
			arrowImage.setImageDrawable(GlobalUtil.getContext().getResources().getDrawable(R.drawable.fdnavi_ic_search_unfold));
		} else if (state == STATE_COMPLETE) {
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.fdnavi_xlistview_footer_hint_complete);
		}
		mState = state;
	}

	/**
	 * Negative heights are clamped to zero, for example a drag that pulls back past the start.
	 */
	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LayoutParams lp = (LinearLayout.LayoutParams) headerLayout
				.getLayoutParams();
		lp.height = height;
		headerLayout.setLayoutParams(lp);

	}

	/**
	 * Returns the laid-out height, which can lag behind the last setVisiableHeight value until the
	 * next layout pass.
	 */
	public int getVisiableHeight() {
		return headerLayout.getHeight();
	}

	private int mState = STATE_NORMAL;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	/**
	 * Uses the given index without storing it, so setState(STATE_NORMAL) later reverts to pageNum.
	 */
	public void setStateNormalText(int pageIndex) {
		String sPage = GlobalUtil.getContext().getResources()
				.getString(R.string.fdnavi_xlistview_footer_hint_normal);
		String nowPageIndex = String.format(sPage, (pageIndex + 1));
		hintText.setText(nowPageIndex);
	}
}

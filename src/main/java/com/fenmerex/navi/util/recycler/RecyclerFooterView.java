/*
 * Footer of a paged list that setState switches between four looks. These are a ready hint with an
 * icon, a spinner with loading text, a next-page hint with another icon, and a completion hint.
 * The page number stored through setCurrentPageNum feeds only the next-page text. The owning list
 * can also collapse or restore the content area and push it up with a bottom margin.
 */
package com.fenmerex.navi.util.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

public class RecyclerFooterView extends LinearLayout {

	private Context context;

	private View contentView;

	/**
	 * 底部刷新提示框
	 */
	private TextView hintText;

	/**
	 * 底部刷新时转动的菊花
	 */
	private View progressBar;
	/*
	 * 上滑的时候看到的图标
	 */
	private ImageView imageView;
	
	/*
	 * 正在加载
	 */
	private TextView loadingText;
	// 当前加载到第几页
	private int pageNum;

	/**
	 * Zero-based page index; the displayed number is one higher.
	 */
	public int getCurrentPageNum() {
		return pageNum;
	}

	public void setCurrentPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public RecyclerFooterView(Context context) {
		super(context);
		initView(context);
	}

	public RecyclerFooterView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public final static int STATE_NORMAL = 0;

	public final static int STATE_READY = 1;

	public final static int STATE_LOADING = 2;

	public final static int STATE_COMPLETE = 3;

	/**
	 * Every child view is hidden first, so each state shows only its own views; an unknown state
	 * value leaves the footer empty.
	 */
	public void setState(int state) {
		hintText.setVisibility(GONE);
		progressBar.setVisibility(GONE);
		imageView.setVisibility(GONE);
		loadingText.setVisibility(GONE);
		if (state == STATE_READY) {
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.fdnavi_xlistview_footer_hint_ready);
			imageView.setVisibility(VISIBLE);
			imageView.setImageDrawable(GlobalUtil.getContext().getResources().getDrawable(R.drawable.fdnavi_ic_search_unfold));
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(VISIBLE);	
			loadingText.setVisibility(VISIBLE);
		} else if(state == STATE_NORMAL){
			hintText.setVisibility(VISIBLE);
			String sPage = GlobalUtil.getContext().getResources()
					.getString(R.string.fdnavi_xlistview_footer_hint_normal);
			// Shows the next page, one-based: with pageNum 2 the format string receives 3.
			String nowPageIndex = String.format(sPage, (pageNum + 1));
			hintText.setText(nowPageIndex);
			imageView.setVisibility(VISIBLE);
			imageView.setImageDrawable(GlobalUtil.getContext().getResources().getDrawable(R.drawable.fdnavi_ic_search_recover));
		} else if (state == STATE_COMPLETE) {
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.fdnavi_xlistview_footer_hint_complete);
		}
	}

	/**
	 * Negative heights are ignored and leave the previous margin in place, rather than being
	 * clamped to zero.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * normal status
	 */
	public void showHint() {
		hintText.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
	}

	public void showProgress() {
		hintText.setVisibility(GONE);
		progressBar.setVisibility(VISIBLE);
	}

	/**
	 * Sets the height to zero instead of changing visibility, so showContent can bring the area
	 * back with wrap-content height.
	 */
	public void hideContent() {
		LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent() {
		LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated without a parent, so the layout params are set explicitly after addView,
		// filling the width and wrapping the height.
		RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(
				this.context).inflate(R.layout.fdnavi_recycler_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		moreView.setGravity(RelativeLayout.CENTER_IN_PARENT);

		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		imageView = (ImageView)moreView.findViewById(R.id.xlistview_footer_img);
		loadingText = (TextView)moreView.findViewById(R.id.xlistview_footer_txt_loading);
	}

	/**
	 * Formats the given index instead of pageNum and does not store it, so a later
	 * setState(STATE_NORMAL) shows pageNum again. Visibility is left unchanged.
	 */
	public void setStateNormalText(int pageIndex) {
		String sPage = GlobalUtil.getContext().getResources()
				.getString(R.string.fdnavi_xlistview_footer_hint_normal);
		String nowPageIndex = String.format(sPage, (pageIndex + 1));
		hintText.setText(nowPageIndex);
	}
}

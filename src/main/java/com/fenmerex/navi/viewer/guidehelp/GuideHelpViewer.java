/*
 * Shows a paged, full-screen help guide over the map and, when the user confirms, moves to the
 * page that fits the help type. appear() wires the buttons once, reads the help type from the
 * owning SystemGuideHelpPage, builds one empty page per image, and positions the buttons.
 * HelpPagerAdapter decodes each page's picture only when the pager creates that page, picking the
 * image set by help type and screen density. The left and right buttons change currentIndex and
 * call onRegulationChanged() to reposition them and switch which are shown. The know button runs
 * the help type's exit action and then recycles the page bitmaps.
 */
package com.fenmerex.navi.viewer.guidehelp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.fenmerex.navi.page.map.GuideMapPage;
import com.fenmerex.navi.page.route.RouteMethodPage;
import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.page.system.SystemGuideHelpPage;
import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.guidehelpwidget.ControlScrollViewPager;
import com.fenmerex.navi.viewer.widget.guidehelpwidget.SafeHelpLayout;
import com.ellaza.android.account.SystemGuideHelpTask;
import com.ellaza.android.account.ViewerRegistry;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.LayoutUtils;
import com.umeng.social.UMengAnalysis;

import java.io.InputStream;
import java.util.ArrayList;

public class GuideHelpViewer extends MapOverlayViewer implements View.OnClickListener {
	/**
	 * Dimen resource IDs, not pixels; the layout methods turn them into pixels with
	 * LayoutUtils.getPxByDimens.
	 */
	static final int spaceSmall = R.dimen.fdnavi_space_17;
	static final int spaceMedium = R.dimen.fdnavi_space_65;
	static final int spaceLarge = R.dimen.fdnavi_space_33;
	private ControlScrollViewPager viewPager;
	private Button leftButton, rightButton, knowButton;
	/**
	 * Index of the page the buttons treat as current; only the left and right buttons change it.
	 */
	private int currentIndex = 0;
	private int pageCount = 0;
	private HelpPagerAdapter pagerAdapter;
	private Context context;
	/**
	 * Chooses the image set, the margin array and the know-button action; read from the page data
	 * on each appear().
	 */
	private int helpType;
	
	/**
	 * Each help type has low, mid and high density image arrays, which must have the same length
	 * and order, because pageCount is taken from whichever one matches the screen.
	 */
	private int[] type1ImagesLow;
	private int[] type1ImagesMid;
	private int[] type1ImagesHigh;
	private int[] type2ImagesLow;
	private int[] type2ImagesMid;
	private int[] type2ImagesHigh;
	private int[] type6ImagesLow;
	private int[] type6ImagesMid;
	private int[] type6ImagesHigh;
	private int[] type3ImagesLow;
	private int[] type3ImagesMid;
	private int[] type3ImagesHigh;
	private int[] type4ImagesLow;
	private int[] type4ImagesMid;
	private int[] type4ImagesHigh;
	private int[] type5ImagesLow;
	private int[] type5ImagesMid;
	private int[] type5ImagesHigh;

	public GuideHelpViewer() {
		type1ImagesLow = new int[] {
				R.raw.fdnavi_pic_setting_help1_h,
				R.raw.fdnavi_pic_setting_help2_h,
				R.raw.fdnavi_pic_setting_help3_h,
				R.raw.fdnavi_pic_setting_help4_h,
				R.raw.fdnavi_pic_setting_help5_h
		};
		type1ImagesMid = new int[] {
				R.raw.fdnavi_pic_setting_help1_xh,
				R.raw.fdnavi_pic_setting_help2_xh,
				R.raw.fdnavi_pic_setting_help3_xh,
				R.raw.fdnavi_pic_setting_help4_xh,
				R.raw.fdnavi_pic_setting_help5_xh
		};
		type1ImagesHigh = new int[] {
				R.raw.fdnavi_pic_setting_help1_xxh,
				R.raw.fdnavi_pic_setting_help2_xxh,
				R.raw.fdnavi_pic_setting_help3_xxh,
				R.raw.fdnavi_pic_setting_help4_xxh,
				R.raw.fdnavi_pic_setting_help5_xxh
		};
		
		type2ImagesLow = new int[] {

				};
		type2ImagesMid = new int[] {

				};
		type2ImagesHigh = new int[] {

				};
		
		type6ImagesLow = new int[] {
				R.raw.fdnavi_pic_setting_help6_h,
				R.raw.fdnavi_pic_setting_help7_h,
				R.raw.fdnavi_pic_setting_help8_h,
				R.raw.fdnavi_pic_setting_help9_h
				};
		type6ImagesMid = new int[] {
				R.raw.fdnavi_pic_setting_help6_xh,
				R.raw.fdnavi_pic_setting_help7_xh,
				R.raw.fdnavi_pic_setting_help8_xh,
				R.raw.fdnavi_pic_setting_help9_xh
				};
		type6ImagesHigh = new int[] {
				R.raw.fdnavi_pic_setting_help6_xxh,
				R.raw.fdnavi_pic_setting_help7_xxh,
				R.raw.fdnavi_pic_setting_help8_xxh,
				R.raw.fdnavi_pic_setting_help9_xxh
				};
		type3ImagesLow = new int[] {
				R.raw.fdnavi_pic_setting_help10_h,
				R.raw.fdnavi_pic_setting_help11_h
			};
		type3ImagesMid = new int[] {
				R.raw.fdnavi_pic_setting_help10_xh,
				R.raw.fdnavi_pic_setting_help11_xh
				};
		type3ImagesHigh = new int[] {
				R.raw.fdnavi_pic_setting_help10_xxh,
				R.raw.fdnavi_pic_setting_help11_xxh
				};
		
		type4ImagesLow = new int[] {
				R.raw.fdnavi_pic_setting_help12_h
				};
		type4ImagesMid = new int[] {
				R.raw.fdnavi_pic_setting_help12_xh
				};
		type4ImagesHigh = new int[] {
				R.raw.fdnavi_pic_setting_help12_xxh
				};
		
		type5ImagesLow = new int[] {
				R.raw.fdnavi_pic_setting_help13_h
				};
		type5ImagesMid = new int[] {
				R.raw.fdnavi_pic_setting_help13_xh
				};
		type5ImagesHigh = new int[] {
				R.raw.fdnavi_pic_setting_help13_xxh
				};

	}

	// 页面切换图片数组
	private ArrayList<ViewGroup> pageViews;

	@Override
	protected void setMyViewerParam() {
		myViewerParam.value = R.layout.fdnavi_fdsystem_guide_help_por;// Viewer布局文件
		myViewerParam.layoutCount = 1;// layout布局个数
	}

	@Override
	public void appear() {
		// View lookup and listener binding happen only on first setup, but the adapter, help type,
		// pages and button layout are rebuilt on every appearance.
		if (isInitView()) {
			View contentView = getContentView();
			context = GlobalUtil.getContext();
			viewPager = (ControlScrollViewPager) contentView.findViewById(R.id.helpViewPager);
			leftButton = (Button) contentView.findViewById(R.id.btn_left);
			rightButton = (Button) contentView.findViewById(R.id.btn_right);
			knowButton = (Button) contentView.findViewById(R.id.btn_know);
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			knowButton.setOnClickListener(this);
		}
		pagerAdapter = new HelpPagerAdapter();
		// Must come before initPages(), which sizes pageCount from helpType, and
		// onRegulationChanged(), which uses pageCount.
		helpType = ((SystemGuideHelpPage) getPage()).getPageData().getPageType();
		initPages();
		onRegulationChanged();

	}

	/** 将dimen资源转换为像素，负值表示向上偏移 */
	private int dimenToPx(int dimen) {
		// Resource IDs are positive, so a negative value is a marker: the ID is negated for the
		// lookup and the pixel result negated back, moving the button up.
		if (dimen < 0) {
			return -LayoutUtils.getPxByDimens(-dimen);
		} else if (dimen == 0) {
			// Zero skips the resource lookup. Every entry in the margin arrays below is zero, so
			// the top offset now comes only from the bottomSpace term in the layout methods.
			return 0;
		}
		return LayoutUtils.getPxByDimens(dimen);
		
	}
	
	/**
	 * Per-page top offsets indexed by currentIndex; each array needs at least as many entries as
	 * that type's image array, or onRegulationChanged() throws for later pages.
	 */
	private int[] type1Margins = new int[] {
			0, 0, 0, 0, 0
		
		
	};
	private int[] type3Margins = new int[] {
			0, 0
			
			
	};
	private int[] type4Margins = new int[] {
			0
			
			
	};
	private int[] type5Margins = new int[] {
			0
			
			
	};
	private int[] type6Margins = new int[] {
			0, 0, 0, 0
			
			
	};
	
	private int[] type2Margins = new int[] {
			
			
	};
	
	/** 根据当前页调整按钮位置和显示状态 */
	private void onRegulationChanged() {
		// Type 2 has no margin entries, so its buttons keep whatever layout they already have.
		if (helpType == 1) {
			layoutLeftButton(dimenToPx(type1Margins[currentIndex]));
			layoutRightButtons(dimenToPx(type1Margins[currentIndex]));
		} else if (helpType == 2) {
			
		} else if (helpType == 3) {
			layoutLeftButton(dimenToPx(type3Margins[currentIndex]));
			layoutRightButtons(dimenToPx(type3Margins[currentIndex]));
		} else if (helpType == 4) {
			layoutLeftButton(dimenToPx(type4Margins[currentIndex]));
			layoutRightButtons(dimenToPx(type4Margins[currentIndex]));
		} else if (helpType == 5) {
			layoutLeftButton(dimenToPx(type5Margins[currentIndex]));
			layoutRightButtons(dimenToPx(type5Margins[currentIndex]));
		} else if (helpType == 6) {
			layoutLeftButton(dimenToPx(type6Margins[currentIndex]));
			layoutRightButtons(dimenToPx(type6Margins[currentIndex]));
		}
		// On the first page there is nothing to go back to, so the left button is hidden.
		if (currentIndex == 0) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		// On the last page the right button gives way to the know button at the same spot. For
		// one-page types such as 4 and 5 both arrow buttons are hidden and only know shows. With
		// zero pages, index 0 never equals -1, so the right button shows instead.
		if (currentIndex == pageCount - 1) {
			rightButton.setVisibility(View.GONE);
			knowButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			knowButton.setVisibility(View.GONE);
		}
	}


	/** 初始化加载ViewPager引导图片 */
	private void initPages() {
		pageViews = new ArrayList<ViewGroup>();
		// A helpType outside 1 to 6 leaves pageCount at its previous value.
		if (helpType == 1) {			
			this.pageCount = getType1Images().length;
		} else if (helpType == 2) {
			this.pageCount = getType2Images().length;
		} else if (helpType == 3) {
			this.pageCount = getType3Images().length;
		} else if (helpType == 4) {
			this.pageCount = getType4Images().length;
		} else if (helpType == 5) {
			this.pageCount = getType5Images().length;
		} else if (helpType == 6) {
			this.pageCount = getType6Images().length;
		}
		for (int i = 0; i < pageCount; i++) {
			// Pages start empty; the picture is decoded later as the background of the
			// RelativeLayout, not set on this ImageView, which only fills the page.
			ImageView imageView = new ImageView(context);
			RelativeLayout layout = new RelativeLayout(context);
			layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			pageViews.add(layout);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Keeps one page on each side alive, so at most three decoded backgrounds are held at
		// once.
		viewPager.setOffscreenPageLimit(1);

	}

	/** 创建图片视图 */
	private ImageView createImageView(int resId) {
		ImageView imgView = new ImageView(GlobalUtil.getContext());
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setImageResource(resId);
		return imgView;
	}

	/** 处理翻页和确认按钮 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_left) {
			// The guards keep currentIndex within 0 to pageCount - 1 so the margin arrays are
			// never indexed out of range.
			if (currentIndex != 0) {
				currentIndex--;
				viewPager.setCurrentItem(currentIndex, true);
				onRegulationChanged();
			}

		} else if (view.getId() == R.id.btn_right) {
			if (currentIndex != pageCount - 1) {
				currentIndex++;
				viewPager.setCurrentItem(currentIndex, true);
				onRegulationChanged();
			}
		} else if (view.getId() == R.id.btn_know) 
		{
					// Each branch marks the help page as skipped before or after opening the next
					// page. Type 1 instead goes back and finishes the SystemGuideHelpTask.
					if (helpType == 1) {
			
						getPage().setSkip(true);
						PageManager.back();
						ViewerRegistry.getInstance().getTask(SystemGuideHelpTask.class).finish();
						
					} else if (helpType == 2) {
						
					} else if (helpType == 3) {	
						PageManager.go(new SettingMainPage());
						getPage().setSkip(true);
					} else if (helpType == 4) {	
						// Page type 3 plus the trial ID and POI list are copied from the help page
						// data into the route page before it opens.
						RouteMethodPage routePage = new RouteMethodPage();
						routePage.getPageData().setPageType(3);
						routePage.getPageData().setTrialId(((SystemGuideHelpPage) getPage()).getPageData().getTrialId());
						routePage.getPageData().setPoiList(((SystemGuideHelpPage) getPage()).getPageData().getPoiList());
						PageManager.go(routePage);
						UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "");
						getPage().setSkip(true);
						
					} else if (helpType == 5) {
						RouteMethodPage routePage = new RouteMethodPage();
						// Only the end POI is passed on here; the page type keeps its default.
						routePage.getPageData().setEndPoi(((SystemGuideHelpPage) getPage()).getPageData().getEndPoi());
						PageManager.go(routePage);
						getPage().setSkip(true);
						UMengAnalysis.sendEvent("FD_EVENT_ID_ROUTE", "");
					} else if (helpType == 6) {
						GuideMapPage guideMapPage = new GuideMapPage();
						// The guide page type and trial ID carry over from the help page data.
						guideMapPage.getPageData().setPageType(((SystemGuideHelpPage) getPage()).getPageData().getGuidePageType());
						guideMapPage.getPageData().setTrialID(((SystemGuideHelpPage) getPage()).getPageData().getTrialId());
						PageManager.go(guideMapPage);
						getPage().setSkip(true);
						
					}
			// 回收页面图片的Bitmap
			recycleBitmaps();
		}
	}

	private void recycleBitmaps() {
		if (pageViews == null) {
			return;
		}
		for (int i = 0; i < pageViews.size(); i++) {
			ViewGroup group = pageViews.get(i);
			// Reads the background of each page's first child, which is the ImageView added in
			// initPages().
			Drawable d = ((ImageView) (group.getChildAt(0))).getBackground();

			if (d != null && d instanceof BitmapDrawable) {
				Bitmap b = ((BitmapDrawable) d).getBitmap();
				// The isRecycled check keeps a second call from recycling the same bitmap twice.
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true for every back press, reporting it as handled here.
		return true;
	}

	/**
	 * Serves the views built in initPages() instead of creating new ones, so a destroyed page is
	 * reused when the pager asks for it again.
	 */
	class HelpPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Returns 0 until initPages() has made the list.
			return pageViews == null ? 0 : pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup imageview = pageViews.get(position);
			// count equals the image array length, so position % count is just position; for
			// example, position 3 of 4 pages gives index 3.
			int count = getCount();
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			try {
				if (helpType == 1) {				
					// The background is decoded again each time the pager recreates this page.
					loadBackground(imageview, getType1Images()[position % count]);
				} else if (helpType == 2) {		
					loadBackground(imageview, getType2Images()[position % count]);
				} else if (helpType == 3) {		
					loadBackground(imageview, getType3Images()[position % count]);
					
				} else if (helpType == 4) {		
					loadBackground(imageview, getType4Images()[position % count]);
				} else if (helpType == 5) {
					loadBackground(imageview, getType5Images()[position % count]);
					// Adds a SafeHelpLayout on top of the picture every time the page is created.
					imageview.addView(new SafeHelpLayout(context));
				} else if (helpType == 6) {
					loadBackground(imageview, getType6Images()[position % count]);
				}
			} catch (OutOfMemoryError e) {
				// If decoding runs out of memory, the page's background is cleared and it is still
				// added to the pager without a picture.
				imageview.setBackgroundResource(0);
			}
			imageview.setLayoutParams(lp);
			// Returns the same view it adds, which is what isViewFromObject's identity check
			// expects.
			container.addView(imageview, 0);
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager only; it stays in pageViews with its background for
			// later reuse.
			container.removeView(pageViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private int[] getType1Images() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int dpi = displayMetrics.densityDpi;
		// For example, 160 or 240 dpi picks the low set, 320 dpi picks mid, and 480 dpi picks
		// high.
		if (dpi <= DisplayMetrics.DENSITY_HIGH) {//240
			return type1ImagesLow;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {//320
			return type1ImagesMid;
		} else {
			return type1ImagesHigh;
		}
	}
	
	
	/**
	 * Works like getType1Images(), and all three arrays it can return are empty.
	 */
	private int[] getType2Images() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int dpi = displayMetrics.densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_HIGH) {//240
			return type2ImagesLow;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {//320
			return type2ImagesMid;
		} else {
			return type2ImagesHigh;
		}
	}
	
	private int[] getType3Images() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int dpi = displayMetrics.densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_HIGH) {//240
			return type3ImagesLow;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {//320
			return type3ImagesMid;
		} else {
			return type3ImagesHigh;
		}
	}
	
	private int[] getType4Images() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int dpi = displayMetrics.densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_HIGH) {//240
			return type4ImagesLow;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {//320
			return type4ImagesMid;
		} else {
			return type4ImagesHigh;
		}
	}
	
	private int[] getType5Images() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int dpi = displayMetrics.densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_HIGH) {//240
			return type5ImagesLow;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {//320
			return type5ImagesMid;
		} else {
			return type5ImagesHigh;
		}
	}
	
	private int[] getType6Images() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		GlobalUtil.getMainActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int dpi = displayMetrics.densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_HIGH) {//240
			return type6ImagesLow;
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {//320
			return type6ImagesMid;
		} else {
			return type6ImagesHigh;
		}
	}

	/** 加载raw资源图片作为背景 */
	private void loadBackground(View acceptImageView, int imgResId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, which halves
		// memory for these full-screen pictures.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = GlobalUtil.getResources().openRawResource(imgResId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		// The bitmap goes on the view's background, which the OutOfMemoryError handler in
		// instantiateItem clears on failure.
		acceptImageView.setBackgroundDrawable(new BitmapDrawable(GlobalUtil.getResources(), bitmap));

	}
	
	private void layoutLeftButton(int topSpace) {
		// Half of this difference from NaviStateManager is added to the top margin, with integer
		// division, so 41 adds 20.
		int bottomSpace = NaviStateManager.getInstance().getLastIndex() - NaviStateManager.getInstance().getMode();
		// MarginLayoutParams built from plain LayoutParams keeps only the width and height, so the
		// button is placed only by the margins set next.
		ViewGroup.MarginLayoutParams oldLayoutParams = new ViewGroup.MarginLayoutParams(leftButton.getLayoutParams());			
		oldLayoutParams.setMargins(LayoutUtils.getPxByDimens(spaceSmall), topSpace + bottomSpace / 2 , 0, 0);
		RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(oldLayoutParams);
		leftButton.setLayoutParams(newLayoutParams);
	}
	
	private void layoutRightButtons(int topSpace) {
		int bottomSpace = NaviStateManager.getInstance().getLastIndex() - NaviStateManager.getInstance().getMode();
		// The left margin is getRouteIndex() minus the small and medium spaces in pixels; values
		// of 1080, 17 and 65 would give 998.
		int leftSpace = NaviStateManager.getInstance().getRouteIndex() - LayoutUtils.getPxByDimens(spaceSmall) - LayoutUtils.getPxByDimens(spaceMedium);
		ViewGroup.MarginLayoutParams oldLayoutParams = new ViewGroup.MarginLayoutParams(rightButton.getLayoutParams());			
		oldLayoutParams.setMargins(leftSpace,topSpace + bottomSpace / 2, 0, 0);
		RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(oldLayoutParams);
		rightButton.setLayoutParams(newLayoutParams);

		// The know button gets the same position as the right button, since onRegulationChanged()
		// shows only one of them at a time.
		ViewGroup.MarginLayoutParams oldLayoutParams2 = new ViewGroup.MarginLayoutParams(knowButton.getLayoutParams());			
		oldLayoutParams2.setMargins(leftSpace,topSpace + bottomSpace / 2, 0, 0);
		RelativeLayout.LayoutParams newLayoutParams2 = new RelativeLayout.LayoutParams(oldLayoutParams2);
		knowButton.setLayoutParams(newLayoutParams2);
	}

}

/*
 * The full-screen navigation map page: it shows GuideMapViewer, hides the status bar and follows
 * the user's rotation setting. It is opened with a GuideMapPageData whose bundle holds a page
 * type, one of the four PAGE_TYPE constants, and a trialID; getPageData casts the base data back
 * to that class. When a page it opened returns RESULT_OK without data, the viewer's pop-up UI is
 * refreshed.
 */
package com.fenmerex.navi.page.map;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.GuideMapViewer;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.page.MainFragmentPage;

/**
 * 导航地图
 */
@PageSetting(value = GuideMapViewer.class, // 配置对应的Viewer
        transparent = true, // 设置是否透明，如果设为true，则透出下面的地图，背后一个页面藏起
        through = true, // 如果设置为true，则直接穿透到mMapBarMap窗口
        flag = 1, // 配置这个页面是否是可以被打断的
        orientation = ActivityInfo.SCREEN_ORIENTATION_USER) // 配置这个页面显示时屏幕的方向
public class GuideMapPage extends MainFragmentPage {

	/**
	 * Page types stored under the "pageType" key; PAGE_TYPE_NORMAL is also what getPageType
	 * returns when no type was set.
	 */
	public static final int PAGE_TYPE_NORMAL = 1;
    public static final int PAGE_TYPE_EXP = 2;
    public static final int PAGE_TYPE_EXP_RECOVERY = 3;
    public static final int PAGE_TYPE_SAFE = 4;
    
	@Override
	public void setTheme() {
		setFullScreen(true);
	}

    /**
     * Only a RESULT_OK result that carries no data refreshes the viewer's pop-up UI; any other
     * result is left to the base class.
     */
    @Override
    public void onPageResult(int requestCode, int resultCode, PageData resultData) {
        // The base handling runs first, so the pop-up refresh below happens after it.
        super.onPageResult(requestCode, resultCode, resultData);

        // The cast is valid because the annotation names GuideMapViewer as this page's viewer.
        if (resultData == null && resultCode == Activity.RESULT_OK) {
            ((GuideMapViewer) getViewer()).refreshPopUi();
        }
    }

    public static class GuideMapPageData extends PageData {
		public GuideMapPageData() {
		}

        /**
         * 获取当前页面类型 {@link com.fenmerex.navi.page.map.GuideMapPage#PAGE_TYPE_NORMAL} {@link com.fenmerex.navi.page.map.GuideMapPage#PAGE_TYPE_EXP}
         * {@link com.fenmerex.navi.page.map.GuideMapPage#PAGE_TYPE_EXP_RECOVERY}
         * {@link com.fenmerex.navi.page.map.GuideMapPage#PAGE_TYPE_SAFE}
         * @return 当前类型，未设置时返回默认
         */
        public int getPageType(){
            return getBundle().getInt("pageType", PAGE_TYPE_NORMAL);
        }

        public void setPageType(int pageType){
            getBundle().putInt("pageType", pageType);
        }

        public int getTrialID() {
            // With no "trialID" stored, Bundle.getInt returns 0.
            return getBundle().getInt("trialID");
        }

        public void setTrialID(int trialID) {
            getBundle().putInt("trialID", trialID);
        }
	}

    @Override
    public GuideMapPageData getPageData() {
        // Throws ClassCastException if the page was opened with any PageData that is not a
        // GuideMapPageData.
        return (GuideMapPageData) super.getPageData();
    }
}

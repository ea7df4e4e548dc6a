package com.fenmerex.navi.page.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.android.controller.MapController2;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.SortOrFilter;
import com.ellaza.android.query.bean.SortOrFilterOption;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.map.MapPoiContentPage;
import com.fenmerex.navi.page.setting.FavoritePage;
import com.fenmerex.navi.viewer.search.SearchFilterViewer;
import com.fenmerex.navi.viewer.search.SearchPoiResultListViewer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A category's results behind the gate, a result's POI detail, added to favorites, listed there (home and company set from there) and opened from there, and 去这里 plans a route to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchResultListPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void resultToDetailToFavorite() throws Exception {
        Activity a = host.open(() -> PageManager.go(new SearchMainPage()));
        // the first tap locates the map center ("try again"), the second searches around it
        host.click("加油站");
        Thread.sleep(2000);
        SdkPageHost.idle(2000);
        host.click("加油站");
        SdkPageHost.waitFor(() -> BackStackManager.getInstance().getCurrent() instanceof SearchResultListPage);
        assertTrue(pageTexts().toString(), pageTexts().contains("1.大望路加油站"));
        // the result's row: its name and distance, its address, then its phone and go-there buttons, and nothing else
        List<String> row = SdkPageHost.texts(((ViewGroup) BackStackManager.getInstance().getCurrent().getViewer().getContentView().findViewById(R.id.search_result_list)).getChildAt(0));
        assertEquals(List.of("1.大望路加油站", "6.9公里", "朝阳区西大望路15号", "电话", "去这里"), row);

        Thread.sleep(1100); // the viewers ignore taps closer than their fast-click interval
        host.click("1.大望路加油站");
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof SearchPoiDetailPage);
        // its actions lie on the 360x640 screen, and a finger on the map's 放大 just above the panel reaches it
        View detail = BackStackManager.getInstance().getCurrent().getViewer().getContentView();
        assertOnScreen(detail, "周边", "导航", "收藏", "去这里", "定位", "放大");
        float zoom = MapController2.InstanceHolder.INSTANCE.getZoomLevel();
        tap(a, SdkPageHost.find(detail, "放大"));
        assertTrue(MapController2.InstanceHolder.INSTANCE.getZoomLevel() > zoom);
        assertTrue(pageTexts().toString(), pageTexts().containsAll(List.of("大望路加油站", "朝阳区西大望路15号", "收藏")));
        host.click("收藏");
        SdkPageHost.waitFor(() -> pageTexts().contains("已收藏"));
        assertTrue(pageTexts().toString(), pageTexts().contains("已收藏"));

        // goFavoritePage: the page FDNaviController opens after its checks
        host.reopen(() -> PageManager.go(new FavoritePage()));
        assertEquals(FavoritePage.class, BackStackManager.getInstance().getCurrent().getClass());
        assertTrue(pageTexts().toString(), pageTexts().containsAll(List.of("我的收藏", "大望路加油站", "朝阳区西大望路15号")));
        // the unset home slot opens the point chooser, where my location becomes home
        SdkPageHost.click(BackStackManager.getInstance().getCurrent().getViewer().getContentView(), "家");
        host.click("我的位置");
        SdkPageHost.waitFor(() -> BackStackManager.getInstance().getCurrent() instanceof FavoritePage);
        assertEquals(List.of("家", "北京市N0m", "编辑收藏", "删除收藏", "公司", "设置"), pageTexts().subList(2, 8));
        // the unset company slot's chooser offers the point chosen on the map as the company
        SdkPageHost.click(BackStackManager.getInstance().getCurrent().getViewer().getContentView(), "设置");
        host.click("地图选点");
        SdkPageHost.waitFor(() -> pageTexts().contains("在天安门附近"));
        assertTrue(pageTexts().toString(), pageTexts().contains("设为公司"));
        SdkPageHost.back(a);
        SdkPageHost.back(a);
        assertEquals(FavoritePage.class, BackStackManager.getInstance().getCurrent().getClass());
        // a favorite opens its POI page
        host.click("大望路加油站");
        assertEquals(MapPoiContentPage.class, BackStackManager.getInstance().getCurrent().getClass());
        assertTrue(pageTexts().toString(), pageTexts().contains("大望路加油站"));
        // its panel's actions and the map's 定位 lie on the 360x640 screen
        assertOnScreen(BackStackManager.getInstance().getCurrent().getViewer().getContentView(), "周边", "导航", "已收藏", "去这里", "定位");
        // 去这里 plans the route from my position to it (the POI lies in a district of the world data)
        Thread.sleep(1100);
        host.click("去这里");
        assertTrue(pageTexts().toString(), pageTexts().containsAll(List.of("我的位置", "大望路加油站", "7分钟   6.9公里", "开始导航")));
    }

    @Test
    public void filterWithOneParentListsItsChildren() throws Exception {
        Activity a = host.open(() -> {
            MapController2.InstanceHolder.INSTANCE.setMapCenter(new Point(11647810, 3990325));
            PageManager.go(new SearchMainPage());
        });
        // the first tap locates the map center ("try again"), the second searches around it
        host.click("加油站");
        Thread.sleep(2000);
        SdkPageHost.idle(2000);
        host.click("加油站");
        SdkPageHost.waitFor(() -> BackStackManager.getInstance().getCurrent() instanceof SearchResultListPage);
        // the results offer a two-level filter column whose one option holds two sub-options
        SortOrFilter column = new SortOrFilter();
        column.setLable("品牌");
        column.setComplexList(true);
        column.setOptions(List.of(option("全部品牌", column, option("中石化", column), option("中石油", column))));
        ((SearchResultListPage) BackStackManager.getInstance().getCurrent()).getPageData().getHelper().getCurrentResponse().setSortOrFilter(List.of(column));
        // the filter bar takes them up as it does a response's (the search engine's stand-in sends none)
        Field bar = SearchPoiResultListViewer.class.getDeclaredField("filterViewer");
        bar.setAccessible(true);
        ((SearchFilterViewer) bar.get(BackStackManager.getInstance().getCurrent().getViewer())).bindSearchHelper();
        SdkPageHost.idle(500);
        // the bar as drawn on the screen, then its one column tapped
        View filterBar = a.findViewById(R.id.view_search_filter);
        filterBar.draw(new Canvas(Bitmap.createBitmap(filterBar.getWidth(), filterBar.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(a, filterBar);
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_sort_content)).getAdapter().getCount());
    }

    private static SortOrFilterOption option(String label, SortOrFilter root, SortOrFilterOption... children) {
        SortOrFilterOption option = new SortOrFilterOption();
        option.setLable(label);
        option.setRoot(root);
        option.setOptions(List.of(children));
        return option;
    }

    /** Each of these words is shown on a view that lies on the screen. */
    private static void assertOnScreen(View page, String... words) {
        for (String word : words) {
            View v = SdkPageHost.find(page, word);
            assertTrue(word, v != null && v.getGlobalVisibleRect(new Rect()));
        }
    }

    /** A finger down and up on the middle of the view, through the window as a person touches it. */
    private static void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        SdkPageHost.idle(500);
    }

    /** The shown texts of the top page alone (the search pages below it stay drawn). */
    private static List<String> pageTexts() {
        return SdkPageHost.texts(BackStackManager.getInstance().getCurrent().getViewer().getContentView());
    }
}

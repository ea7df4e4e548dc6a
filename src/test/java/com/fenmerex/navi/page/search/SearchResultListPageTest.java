package com.fenmerex.navi.page.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.setting.FavoritePage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ProductServer;

/** N8: a category's results behind the gate, a result's POI detail, added to favorites and listed there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchResultListPageTest {
    private ProductServer server;
    private final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() throws Exception {
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
    }

    @After
    public void tearDown() {
        host.close();
        server.stop();
    }

    @Test
    public void resultToDetailToFavorite() throws Exception {
        host.open(() -> PageManager.go(new SearchMainPage()));
        // the first tap locates the map center ("try again"), the second searches around it
        host.click("加油站");
        waitFor(() -> false);
        host.click("加油站");
        waitFor(() -> BackStackManager.getInstance().getCurrent() instanceof SearchResultListPage);
        assertTrue(pageTexts().toString(), pageTexts().contains("1.大望路加油站"));
        // the result's row: its name and distance, its address, then its phone and go-there buttons, and nothing else
        List<String> row = new ArrayList<>();
        collect(((ViewGroup) BackStackManager.getInstance().getCurrent().getViewer().getContentView().findViewById(R.id.search_result_list)).getChildAt(0), row);
        assertEquals(List.of("1.大望路加油站", "6.9公里", "朝阳区西大望路15号", "电话", "去这里"), row);

        Thread.sleep(1100); // the viewers ignore taps closer than their fast-click interval
        host.click("1.大望路加油站");
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof SearchPoiDetailPage);
        assertTrue(pageTexts().toString(), pageTexts().containsAll(List.of("大望路加油站", "朝阳区西大望路15号", "收藏")));
        host.click("收藏");
        waitFor(() -> pageTexts().contains("已收藏"));
        assertTrue(pageTexts().toString(), pageTexts().contains("已收藏"));

        // goFavoritePage: the page FDNaviController opens after its checks
        host.reopen(() -> PageManager.go(new FavoritePage()));
        assertEquals(FavoritePage.class, BackStackManager.getInstance().getCurrent().getClass());
        assertTrue(pageTexts().toString(), pageTexts().containsAll(List.of("我的收藏", "大望路加油站", "朝阳区西大望路15号")));
    }

    private interface Cond { boolean ok(); }

    private static void waitFor(Cond cond) throws Exception {
        for (int i = 0; i < 40 && !cond.ok(); i++) {
            Thread.sleep(50);
            SdkPageHost.idle(50);
        }
    }

    /** The shown texts of the top page alone (the search pages below it stay drawn). */
    private static List<String> pageTexts() {
        List<String> out = new ArrayList<>();
        collect(BackStackManager.getInstance().getCurrent().getViewer().getContentView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}

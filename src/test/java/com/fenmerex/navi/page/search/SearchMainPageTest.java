package com.fenmerex.navi.page.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.BaseUtils;
import com.ellaza.android.MainActivity;
import com.ellaza.android.controller.MapController2;
import com.ellaza.android.manager.LockMapMode;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.map.MapPoiSelectedPage;
import com.fenmerex.navi.util.device.NaviStateManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search page behind the gate; a typed keyword brings the search service's suggestions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchMainPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void keywordShowsSuggestions() throws Exception {
        MainActivity main = host.open(() -> PageManager.go(new SearchMainPage()));
        ((EditText) main.findViewById(R.id.et_input)).setText("大望");
        SdkPageHost.waitFor(() -> host.texts().contains("大望路加油站"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("大望路", "朝阳区建国路", "大望路加油站", "朝阳区西大望路15号")));
        assertTrue(texts.toString(), !texts.contains("外高桥物流园"));
        // the city picker: a city found after a search that found none hides the no-result hint
        host.reopen(() -> PageManager.go(new SearchSelectCityPage()));
        SdkPageHost.type(main, "txt_search", "火星市");
        assertTrue(SdkPageHost.view(main, "group_noresult").isShown());
        SdkPageHost.type(main, "txt_search", "广州");
        assertTrue(host.texts().toString(), host.texts().contains("广州市") && !SdkPageHost.view(main, "group_noresult").isShown());
    }

    @Test
    public void nearbyLocatesCenterAgainAfterFailedLookup() throws Exception {
        // the map center lies where the reverse geocode finds no place, then moves to Beijing
        host.open(() -> {
            MapController2.InstanceHolder.INSTANCE.setMapCenter(new Point(9000000, 3500000));
            PageManager.go(new SearchCategoryPage());
        });
        MapController2.InstanceHolder.INSTANCE.setMapCenter(new Point(11647810, 3990325));
        gasStationsFoundOnSecondTap();
    }

    @Test
    public void nearbyLocatesAPoiWithoutCity() throws Exception {
        // a place in Hangzhou, where the map has no city: the POI handed to the page has its address but no city
        host.server.addPlace("西湖加油站", "西湖区北山街", "加油站", "", "杭州市", 12014000, 3025900);
        Poi poi = SdkPageHost.poi("西湖加油站", 12014000, 3025900);
        poi.setAddress("西湖区北山街");
        MainActivity main = host.open(() -> {
            SearchCategoryPage page = new SearchCategoryPage();
            page.getPageData().setPoiReturn(poi);
            PageManager.go(page);
        });
        // the page looks the POI up, which gives its city to the nearby searches, and then shows its nearby hint
        SdkPageHost.waitFor(() -> SdkPageHost.text(main, "btn_title").startsWith("搜索"));
        assertTrue(SdkPageHost.text(main, "btn_title"), SdkPageHost.text(main, "btn_title").startsWith("搜索"));
    }

    @Test
    public void shortcut4sSearchesNearby() throws Exception {
        // the search engine sends its keyword in full-width characters
        host.server.addPlace("大望路汽车店", "朝阳区西大望路20号", BaseUtils.halfToFull("4S店"), "", "北京市", 11648000, 3990500);
        host.open(() -> {
            SearchMainPage page = new SearchMainPage();
            page.getPageData().setPoiReturn(SdkPageHost.poi("大望路加油站", 11647810, 3990325));
            PageManager.go(page);
        });
        host.click("4S店");
        resultListOpens();
    }

    @Test
    public void shortcutSearchesAroundACenterWithoutCity() throws Exception {
        // as the SDK opens the search page: on the map center, here in Hangzhou, where the map has no city
        host.server.addPlace("西湖加油站", "西湖区北山街", "加油站", "", "杭州市", 12014000, 3025900);
        host.open(() -> {
            MapController2.InstanceHolder.INSTANCE.setMapCenter(new Point(12014000, 3025900));
            SearchMainPage page = new SearchMainPage();
            page.getPageData().setPoiReturn(SdkPageHost.poi("", 12014000, 3025900));
            PageManager.go(page);
        });
        gasStationsFoundOnSecondTap();
    }

    @Test
    public void nearbyCategoriesListedOnceAfterTurning() throws Exception {
        // while a route is highlighted the category page keeps a layout for each orientation
        NaviStateManager.getInstance().setHighlightRoute(true);
        MainActivity main = host.open(() -> PageManager.go(new SearchCategoryPage()));
        int count = categories().getAdapter().getItemCount();
        RuntimeEnvironment.setQualifiers("+land");
        main.onConfigurationChanged(main.getResources().getConfiguration());
        SdkPageHost.idle(500);
        NaviStateManager.getInstance().setHighlightRoute(false);
        assertEquals(count, categories().getAdapter().getItemCount());
    }

    /** The first tap on 加油站 locates the search center, the second searches around it. */
    private void gasStationsFoundOnSecondTap() throws Exception {
        host.click("加油站");
        Thread.sleep(2000);
        SdkPageHost.idle(2000);
        host.click("加油站");
        resultListOpens();
    }

    private void resultListOpens() throws Exception {
        SdkPageHost.waitFor(() -> BackStackManager.getInstance().getCurrent() instanceof SearchResultListPage);
        assertTrue(host.texts().toString(), BackStackManager.getInstance().getCurrent() instanceof SearchResultListPage);
    }

    private static RecyclerView categories() {
        return BackStackManager.getInstance().getCurrent().getViewer().getContentView().findViewById(R.id.rv_nearby_list);
    }

    @Test
    public void pointPickerTakesTheMapCenter() throws Exception {
        // the map as a POI's page leaves it: unlocked in 2D, its center on the POI, away from my position at 天安门
        host.open(() -> {
            MapController2.InstanceHolder.INSTANCE.lockMapMode(LockMapMode.UNLOCK_2D);
            MapController2.InstanceHolder.INSTANCE.setMapCenter(new Point(11647810, 3990325));
            PageManager.go(new MapPoiSelectedPage());
        });
        assertTrue(pageTexts().toString(), pageTexts().contains("确定"));
        assertTrue(pageTexts().toString(), pageTexts().contains("在大望路加油站附近"));
    }

    private static List<String> pageTexts() {
        return SdkPageHost.texts(BackStackManager.getInstance().getCurrent().getViewer().getContentView());
    }
}

package com.fenmerex.navi.page.map;

import static com.fenmerex.navi.SdkPageHost.text;
import static com.fenmerex.navi.SdkPageHost.type;
import static com.fenmerex.navi.SdkPageHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;

import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.util.weather.WeatherManager2;
import com.fenmerex.navi.utils.RouteUtils;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The weather page behind the gate, opened from the map's weather entry (the temperature it
 * shows), shows the weather service's forecast for where the user is, and that of each city picked
 * from the city search, with the city's own sunrise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WeatherInfoPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    /** The map shows the local temperature in its weather entry; a tap on it opens the weather page. */
    private Activity openFromMap() throws Exception {
        Activity a = host.open(() -> RouteUtils.getInstance().openBrowseMap());
        SdkPageHost.waitFor(() -> host.texts().contains("12°C"));
        host.click("12°C");
        assertEquals(WeatherInfoPage.class, SdkPageHost.page());
        return a;
    }

    @Test
    public void showsForecastOfTheNearestCity() throws Exception {
        openFromMap();
        SdkPageHost.waitFor(() -> host.texts().contains("北京"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("北京", "12°", "多云", "15 / 3°", "55")));
    }

    @Test
    public void eachPickedCityShowsItsForecast() throws Exception {
        Activity a = openFromMap();
        SdkPageHost.waitFor(() -> host.texts().contains("北京"));
        List<String> sunrises = new java.util.ArrayList<>();
        for (String[] city : new String[][] {{"上海", "19 / 13°"}, {"北京", "15 / 3°"}}) {
            host.click("切换城市");
            type(a, "txt_search", city[0]);
            Thread.sleep(500); // the list takes no second tap within 400 ms
            SdkPageHost.click(view(a, "list_cities_search"), city[0] + "市");
            SdkPageHost.waitFor(() -> host.texts().contains(city[1]));
            assertEquals(WeatherInfoPage.class, SdkPageHost.page());
            assertEquals(city[0], text(a, "txt_current_city"));
            assertTrue(host.texts().toString(), host.texts().contains(city[1]));
            sunrises.add(text(a, "txt_sun_rise"));
        }
        // Shanghai lies east of Beijing: its sun rises on another minute
        assertNotEquals(sunrises.get(0), sunrises.get(1));
    }

    /** Route weather through a city whose forecast came back empty (Guangzhou) is ready at once. */
    @Test
    public void routeWeatherIsReadyForACityWithoutForecast() throws Exception {
        host.open(() -> RouteUtils.getInstance().openBrowseMap());
        WeatherManager2 weather = WeatherManager2.getInstance();
        weather.getWeatherByCode(440100); // as the weather page asks when Guangzhou is picked
        SdkPageHost.idle(2000);
        List<WeatherManager2.PointWeather[]> ready = new java.util.ArrayList<>();
        weather.setCallback(ready::add);
        weather.setRoutePoints(new Point[] {new Point(11328000, 2313500)});
        assertEquals(1, ready.size());
    }

    /** Route weather through two points of one city (Shenzhen) is ready once that city's forecast comes. */
    @Test
    public void routeWeatherIsReadyForTwoPointsInOneCity() throws Exception {
        host.open(() -> RouteUtils.getInstance().openBrowseMap());
        WeatherManager2 weather = WeatherManager2.getInstance();
        List<WeatherManager2.PointWeather[]> ready = new java.util.ArrayList<>();
        weather.setCallback(ready::add);
        weather.setRoutePoints(new Point[] {new Point(11427000, 2258000), new Point(11405000, 2254000)});
        SdkPageHost.waitFor(() -> !ready.isEmpty());
        assertEquals(1, ready.size());
    }
}

package com.fenmerex.navi.page.map;

import static org.junit.Assert.assertTrue;

import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** N16: the weather page behind the gate shows the weather service's forecast for where the user is. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WeatherInfoPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void showsForecastOfTheNearestCity() throws Exception {
        host.open(() -> PageManager.go(new WeatherInfoPage()));
        SdkPageHost.waitFor(() -> host.texts().contains("北京"));
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("北京", "12°", "多云", "15 / 3°", "55", "06:45", "17:05")));
    }
}

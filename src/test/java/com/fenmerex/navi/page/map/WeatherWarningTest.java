package com.fenmerex.navi.page.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.page.other.WeatherWarnningPage;
import com.fenmerex.navi.util.weather.WarningInfo;
import com.fenmerex.navi.utils.RouteUtils;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The map tips the weather warning in force where the user is, and its 更多 opens it. A class
 * of its own, so that its process has fetched no warning before the map asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WeatherWarningTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Test
    public void mapShowsTheLocalWarningAndMoreOpensIt() throws Exception {
        host.open(() -> RouteUtils.getInstance().openBrowseMap());
        SdkPageHost.waitFor(() -> host.texts().contains("北京市台风黄色预警!"));
        host.click("更多");
        assertEquals(WeatherWarnningPage.class, SdkPageHost.page());
        assertTrue(host.texts().toString(), host.texts().toString().contains("北京市气象台发布台风黄色预警信号"));

        // A warning dated another month (one digit after a word, as "台3月1日") is out of date.
        WarningInfo stale = new WarningInfo();
        stale.content = "北京市气象台" + ((Calendar.getInstance().get(Calendar.MONTH) + 1) % 9 + 1) + "月1日发布大风蓝色预警信号";
        assertTrue(stale.content, WarningInfo.isInvalid(stale));
    }
}

package com.fenmerex.navi.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.util.customview.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The offline data page behind the gate lists the catalogue, also after a network change while
 * nothing downloads; a city downloads, then is deleted;
 * a download the user paused stays paused when wifi returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class OfflineDataPageTest {
    @Rule public final SdkPageHost host = new SdkPageHost();
    private MainActivity main;

    @Test
    public void downloadAndDeleteCity() throws Exception {
        main = host.open(() -> PageManager.go(new OfflineDataPage()));
        // the system tells of a network change (to mobile data) while no city is downloading
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SdkPageHost.idle(500);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("全国基础数据", "62 M", "已下载", "北京市", "148 M", "开始下载")));
        RecyclerView cities = main.findViewById(R.id.list_cities);
        cities.scrollToPosition(4);
        SdkPageHost.idle(500);
        host.click("广东省");
        cities.scrollToPosition(cities.getAdapter().getItemCount() - 1);
        SdkPageHost.idle(500);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("全省", "广州市", "97 M", "深圳市", "有更新")));

        // the engine's download: waiting, downloading, installing, then installed
        row(cities, "广州市").findViewById(R.id.btn_download).performClick();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 40 && !seen.contains("已下载"); i++) {
            Thread.sleep(20);
            SdkPageHost.idle(100);
            String state = status(row(cities, "广州市"));
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(state)) seen.add(state);
        }
        assertTrue(seen.toString(), seen.containsAll(List.of("下载中", "等待安装", "已下载")));

        // manage: the downloaded province holds the city; its delete drops it from the downloaded data
        host.click("管理");
        MyRecyclerView downloaded = main.findViewById(R.id.list_cities_downloaded);
        row(downloaded, "广东省").findViewById(R.id.group_bk).performClick();
        downloaded.scrollToPosition(downloaded.getAdapter().getItemCount() - 1);
        SdkPageHost.idle(500);
        assertTrue(host.texts().toString(), host.texts().contains("广州市"));
        // the row's swipe menu (the delete item it shows when swiped to the left)
        SdkPageHost.click(row(downloaded, "广州市"), "删除");
        assertTrue(host.texts().toString(), !host.texts().contains("广州市") && host.texts().contains("深圳市"));
        host.click("更新");
        assertEquals("开始下载", status(row(cities, "广州市")));

        // a download the user paused stays paused when the phone joins a wifi network
        row(cities, "广州市").findViewById(R.id.btn_download).performClick();
        SdkPageHost.idle(500);
        row(cities, "广州市").findViewById(R.id.btn_download).performClick();
        SdkPageHost.idle(500);
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SdkPageHost.idle(3000);
        assertEquals("已暂停", status(row(cities, "广州市")));
    }

    /** the row's shown state: its status text, or its button's label */
    private static String status(View row) {
        TextView done = row.findViewById(R.id.txt_downloaded);
        TextView button = row.findViewById(R.id.btn_download);
        return (done.isShown() ? done : button).getText().toString();
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txt_data);
            if (title != null && name.contentEquals(title.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }
}

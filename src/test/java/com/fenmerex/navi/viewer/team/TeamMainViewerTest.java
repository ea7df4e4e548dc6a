package com.fenmerex.navi.viewer.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.fenmerex.navi.SdkPageHost;
import com.fenmerex.navi.account.LoginManager;
import com.fenmerex.navi.page.other.MapPoiSelectedTeamPage;
import com.fenmerex.navi.page.other.TeamChoosePointPage;
import com.fenmerex.navi.page.other.TeamCreatePage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.other.TeamsCaptainManagementTransferPage;
import com.fenmerex.navi.page.other.TeamsChatPage;
import com.fenmerex.navi.page.other.TeamsManagerPage;
import com.fenmerex.navi.utils.SearchHistoryManager;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Behind the gate, a signed-in driver creates a team at a past destination from the team
 * page, gets its command from the team server, speaks in the team chat, sees its members and
 * leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TeamMainViewerTest {
    @Rule public final SdkPageHost host = new SdkPageHost();

    @Before
    public void setUp() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void createSpeakManageAndLeaveTeam() throws Exception {
        Activity activity = host.open(() -> PageManager.go(new TeamMainPage()));
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamMainPage);
        // the driver signs in (as a guest, by device id) and has one past destination
        new LoginManager().loginByImei();
        idle(2000);
        Poi poi = new Poi();
        poi.setName("上海虹桥站");
        poi.setAddress("闵行区申贵路1500号");
        poi.setLon(12131960);
        poi.setLat(3119430);
        SearchHistoryBean history = new SearchHistoryBean();
        history.setKeyword("虹桥站");
        history.setPoi(poi);
        SearchHistoryManager.getInstance().saveHistory(history);
        idle(1000);

        // the first tap signs in to the team service, the second goes on to choosing the point
        host.click("创建结伴");
        idle(3000);
        host.click("创建结伴");
        idle(3000);
        host.click("上海虹桥站");
        idle(2000);
        activity.findViewById(R.id.btn_poi_ok).performClick();
        idle(3000);

        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamCreatePage);
        assertEquals(1, host.server.invitations.size());
        String command = host.server.invitations.keySet().iterator().next();
        assertTrue(host.texts().contains("口令" + command));
        assertTrue(host.texts().contains("a1b2c3d4e5f60718的队伍(1人)"));

        host.click("聊天");
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamsChatPage);
        View speech = activity.findViewById(R.id.btn_speech);
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        Thread.sleep(1200);
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
        idle(2000);
        RecyclerView chat = activity.findViewById(R.id.rv_chat);
        assertEquals(1, chat.getAdapter().getItemCount());

        // the team's management lists its one member and leads on to the captain's transfer
        PageManager.back();
        idle(1000);
        host.click("管理");
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamsManagerPage);
        assertNotNull(SdkPageHost.find(activity.findViewById(R.id.rv_team_member_list), "a1b2c3d4e5f60718"));
        host.click("队长转让");
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamsCaptainManagementTransferPage);

        // the captain leaves once he confirms: the team is gone from the team server, and the team page is back
        PageManager.back();
        idle(1000);
        host.click("离队");
        idle(2000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamsManagerPage);
        assertEquals(1, host.server.teams.size());
        SdkPageHost.click(SdkPageHost.root(activity), "确定");
        idle(2000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamMainPage);
        assertTrue(host.server.teams.isEmpty());

        // the device turned to landscape (an activity that follows it): the point chooser shows its choices
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        PageManager.go(new TeamChoosePointPage());
        idle(1000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamChoosePointPage);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("我的位置", "地图选点")));
        host.click("上海虹桥站");
        idle(1000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof MapPoiSelectedTeamPage);
    }

    /** Lets the servers' replacement answer on its own threads while the main looper runs. */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 200) {
            SdkPageHost.idle(200);
            Thread.sleep(50);
        }
    }
}

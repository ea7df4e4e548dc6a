package com.fenmerex.navi.viewer.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaza.android.MainActivity;
import com.ellaza.android.bean.search.SearchHistoryBean;
import com.ellaza.android.config.AppPreferences;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.BackStackManager;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.query.bean.Poi;
import com.fenmerex.fdnavimanager.FDNavimanager;
import com.fenmerex.fdnavimanager.NaviInitListener;
import com.fenmerex.navi.account.LoginManager;
import com.fenmerex.navi.page.other.TeamCreatePage;
import com.fenmerex.navi.page.other.TeamMainPage;
import com.fenmerex.navi.page.other.TeamsCaptainManagementTransferPage;
import com.fenmerex.navi.page.other.TeamsChatPage;
import com.fenmerex.navi.page.other.TeamsManagerPage;
import com.fenmerex.navi.utils.SearchHistoryManager;
import com.fenmerex.sdk.FDNaviController;
import com.fenmerex.sdk.ReadyCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.ProductServer;

/**
 * N15: behind the gate, a signed-in driver creates a team at a past destination from the team
 * page, gets its command from the team server, speaks in the team chat and sees its members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TeamMainViewerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private ProductServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // as on a device, Retrofit hands its replies to the main thread
        System.setProperty("java.vm.name", "Dalvik");
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // the SDK's init, from the host's activity, with a data folder; the project authorization refuses
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FDNavimanager.getInstance().init(host, dir.getRoot().getPath(), "abc", "", "", "a5f6fa07-8658-40a8-9720-d19e75eb928a",
                new NaviInitListener() {
                    public void initSuccess() {}
                    public void initStart() {}
                    public void initFailed(int code, String msg) {}
                });
        idle(3000);
        // a driver past the first start's warning and guide
        AppPreferences.firstStart93.set(false);
        AppPreferences.firstStartMap.set(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void createTeamAtPastDestinationAndSpeakInChat() throws Exception {
        // the page host starts as FDNaviController.openMainActivity does, and opens the team page when ready
        FDNaviController.getInstance().setCallback(new ReadyCallback() {
            public void onReady() {
                PageManager.go(new TeamMainPage());
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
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
        activity.findViewById(R.id.btn_team_create).performClick();
        idle(3000);
        activity.findViewById(R.id.btn_team_create).performClick();
        idle(3000);
        click("上海虹桥站");
        idle(3000);
        activity.findViewById(R.id.btn_poi_ok).performClick();
        idle(3000);

        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamCreatePage);
        assertEquals(1, server.invitations.size());
        String command = server.invitations.keySet().iterator().next();
        assertNotNull(find(activity.getWindow().getDecorView(), "口令" + command));
        assertNotNull(find(activity.getWindow().getDecorView(), "a1b2c3d4e5f60718的队伍(1人)"));

        click("聊天");
        idle(2000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamsChatPage);
        View speech = activity.findViewById(R.id.btn_speech);
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        Thread.sleep(1200);
        speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
        idle(2000);
        RecyclerView chat = activity.findViewById(R.id.rv_chat);
        assertEquals(1, chat.getAdapter().getItemCount());
        assertNotNull(find(chat, "a1b2c3d4e5f60718"));

        // the team's management lists its one member and leads on to the captain's transfer
        PageManager.back();
        idle(1000);
        click("管理");
        idle(2000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamsManagerPage);
        assertNotNull(find(activity.findViewById(R.id.rv_team_member_list), "a1b2c3d4e5f60718"));
        activity.findViewById(R.id.lay_teams_captain_management_transfer).performClick();
        idle(1000);
        assertTrue(BackStackManager.getInstance().getCurrent() instanceof TeamsCaptainManagementTransferPage);
    }

    private void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private void click(String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** The last shown view with this text: the top page's. */
    private static View find(View v, String text) {
        View found = null;
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) found = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) found = f;
            }
        }
        return found;
    }
}

package com.welvivik.mvvm.module.home.fragment;

import static com.welvivik.mvvm.TruckerTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.mvvm.R;
import com.welvivik.mvvm.TruckerTesting;
import com.welvivik.mvvm.module.analysis.ChooseCarActivity;
import com.welvivik.mvvm.module.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home page of a driver with a truck: its card, the grid entries and the sources. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule public final TruckerTesting trucker = new TruckerTesting();

    @Test
    public void showsTheTruckCardGridAndSources() throws Exception {
        trucker.logIn("13900000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView plate = activity.findViewById(R.id.tv_carplate);
        RecyclerView sources = activity.findViewById(R.id.recycler_source);
        waitFor(() -> plate != null && plate.isShown() && sources.getChildCount() > 0);

        // the truck's card names the licence that falls due
        assertEquals("沪A88888", plate.getText().toString());
        assertEquals("行驶证", ((TextView) activity.findViewById(R.id.tv_deadline_type)).getText().toString());
        // one truck: its card has no "more cars" part
        assertFalse(activity.findViewById(R.id.tv_morecar).isShown());
        // a driver with a company is recommended none; the mailbox is switched off for him
        assertFalse(activity.findViewById(R.id.tv_firstcompany).isShown());
        assertFalse(activity.findViewById(R.id.img_mail).isShown());
        assertEquals("9.6米", ((TextView) sources.getChildAt(0).findViewById(R.id.tv_carspecs)).getText().toString());

        RecyclerView grid = activity.findViewById(R.id.rv_grid);
        View tripAnalysis = grid.getChildAt(4);
        assertEquals("行程分析", ((TextView) tripAnalysis.findViewById(R.id.tv_item)).getText().toString());
        tripAnalysis.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseCarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recommendsCompaniesBeforeLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView first = activity.findViewById(R.id.tv_firstcompany);
        waitFor(() -> first.length() > 0);
        assertEquals("城际物流 ( 02158880001 )", first.getText().toString());
        // nobody logged in: no sources part
        assertFalse(activity.findViewById(R.id.btn_releasesource).isShown());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}

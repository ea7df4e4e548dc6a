package com.welvivik.mvvm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import io.reactivex.Observable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test help for the trucker app's screens: waiting for a reply, and finding and tapping texts. */
public final class Screens {
    private Screens() {
    }

    public static Object await(Observable<?> o) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        o.subscribe(result::set, result::set);
        for (int i = 0; i < 100 && result.get() == null; i++) idle();
        assertNotNull(result.get());
        return result.get();
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out until the text shows (about 3 s). */
    public static boolean waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 360, 640);
            if (texts(root).contains(text)) return true;
            idle();
        }
        System.out.println(texts(root));
        return false;
    }

    /** Taps the view showing the text: its list item, or its nearest clickable view. */
    public static void click(View root, String text) throws InterruptedException {
        waitForText(root, text);
        View v = find(root, text);
        assertNotNull(text, v);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }
        idle();
    }

    /** Builds the activity that the given one started last, as the system would. */
    public static Activity started(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The top dialog that shows. */
    public static View dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i).getWindow().getDecorView();
        }
        throw new AssertionError("no dialog");
    }

    public static List<String> texts(View root) {
        List<String> all = new ArrayList<>();
        collect(root, all, null);
        return all;
    }

    private static View find(View root, String text) {
        View[] found = new View[1];
        collect(root, new ArrayList<>(), v -> {
            if (found[0] == null && text.contentEquals(((TextView) v).getText())) found[0] = v;
        });
        return found[0];
    }

    private static void collect(View v, List<String> all, Consumer<View> each) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
            if (each != null) each.accept(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all, each);
        }
    }
}

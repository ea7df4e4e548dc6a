package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ProductServer;

/**
 * Starts one program under Robolectric, the host here: builds the activity named by -Dactivity
 * (the manifest's Application comes up first), then runs the steps of -Dsteps, separated by ';':
 * click:ID-OR-TEXT, tap:ID-OR-TEXT (touches the middle of the view), type:ID-OR-HINT=TEXT (TEXT sms:PHONE: the code last sent to PHONE), back, wait:MS. After each step it prints the visible
 * texts of the top window and writes target/screens/NN.png; -Dlog=true prints the log too. Activities that a step starts are
 * built in turn, as the system would. The product servers' replacement runs meanwhile on the
 * loopback port that the server.* settings (pom.xml) name; SMS codes it sends are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {
    private final List<Activity> stack = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private int shot;
    private ProductServer server;

    @Test
    public void run() throws Exception {
        server = new ProductServer();
        server.seed();
        server.start(ProductServer.PORT);
        try {
            launch();
        } finally {
            server.stop();
        }
    }

    private void launch() throws Exception {
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
        // The user answers "allow" to each permission that the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // A device has an id (Settings.Secure.ANDROID_ID); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // A device also answers it from the system table, where the key moved from.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The device's shared storage, where the SDK's example host keeps its data.
        new File("/storage/emulated/0").mkdirs();
        Intent intent = new Intent();
        intent.setClassName("com.ellaza.android.mapbarmap", System.getProperty("activity"));
        start(intent);
        follow();
        report("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            step(step.trim());
            report(step.trim());
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As the system does: the activity below pauses, the new one comes up, then the one below stops.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : controllers.get(top());
        if (below != null) below.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        stack.add(c.get());
        controllers.put(c.get(), c);
        if (below != null) below.stop();
    }

    private void step(String step) throws Exception {
        Activity top = top();
        if (step.equals("back")) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) d.dismiss(); else top.onBackPressed();
        } else if (step.startsWith("wait:")) {
            // Time passes for the background threads (network) as well as for the main looper.
            for (long ms = Long.parseLong(step.substring(5)); ms > 0; ms -= 50) {
                Thread.sleep(Math.min(ms, 50));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 50)));
            }
        } else if (step.startsWith("click:")) {
            View v = find(step.substring(6), false);
            if (v == null) throw new IllegalArgumentException("no view " + step);
            if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                // A row of a list: the list takes the tap.
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else {
                v.performClick();
            }
        } else if (step.startsWith("tap:")) {
            // A finger down and up on the middle of the view (on a map: what lies at its centre).
            View v = find(step.substring(4), false);
            if (v == null) throw new IllegalArgumentException("no view " + step);
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            View v = find(kv[0], true);
            if (!(v instanceof EditText)) throw new IllegalArgumentException("no field " + kv[0]);
            // sms:PHONE types the code that the server's SMS gateway last sent to PHONE
            ((EditText) v).setText(kv[1].startsWith("sms:") ? server.smsCode(kv[1].substring(4)) : kv[1]);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        follow();
    }

    /** Builds the activities that the last step started, from an activity or the application. */
    private void follow() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(top()).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Finished activities are destroyed; the one that comes back on top restarts and resumes.
        Activity before = top();
        for (Activity a : new ArrayList<>(stack)) {
            if (!a.isFinishing()) continue;
            ActivityController<? extends Activity> c = controllers.remove(a);
            if (a == before) c.pause().stop();
            c.destroy();
            stack.remove(a);
        }
        if (!stack.isEmpty() && top() != before) controllers.get(top()).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1);
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        // A window opened over the top activity (a popup window) is in front of it.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View decor = top().getWindow().getDecorView(), last = windows.get(windows.size() - 1);
        if (windows.indexOf(decor) >= 0 && last != decor && last.isShown()) return last;
        return decor;
    }

    /** A view by id name, else by its text (or hint, for fields). */
    private View find(String key, boolean field) {
        View root = root();
        int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
        if (id != 0 && root.findViewById(id) != null) return root.findViewById(id);
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (!(v instanceof TextView) || !v.isShown()) continue;
            CharSequence t = field ? ((TextView) v).getHint() : ((TextView) v).getText();
            if (t != null && key.contentEquals(t)) return v.isClickable() || field ? v : clickableParent(v);
        }
        return null;
    }

    private static View clickableParent(View v) {
        View p = v;
        while (p != null && !p.isClickable() && !(p.getParent() instanceof AdapterView)) p = p.getParent() instanceof View ? (View) p.getParent() : null;
        return p == null ? v : p;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private void report(String step) throws Exception {
        // an activity that only does its work and finishes (LogActivity) leaves nothing on screen
        if (stack.isEmpty()) {
            System.out.println("== " + step + " -> no activity left: the last one finished");
            return;
        }
        View root = root();
        System.out.println("== " + step + " -> " + top().getClass().getName());
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                System.out.println("   " + (v.getId() > 0 ? name(v) + ": " : "") + ((TextView) v).getText());
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        // a toast with a view of its own (the SDK's) shows that view's text
        if (toast != null) System.out.println("   toast: " + (ShadowToast.getTextOfLatestToast() == null && toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast()));
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png);
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }
}

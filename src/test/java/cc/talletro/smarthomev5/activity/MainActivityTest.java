/*
 * Holds the static helpers shared by the activity tests, plus one launcher test. launcher asks the
 * package manager for the app's CATEGORY_LAUNCHER activities and builds the first whose class name
 * starts with a prefix, and startLauncher passes the app package's prefix. waitFor polls a
 * condition while idling the main looper. find, texts and shown walk a view tree, descending only
 * into ViewGroups, and texts skips any view that is not VISIBLE together with its children.
 */
package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the smart-home app's launcher. */
    static Activity startLauncher() throws Exception {
        return launcher("cc.talletro.smarthomev5.").get();
    }

    /** Starts the manifest's launcher whose class is in the package that starts with prefix. */
    public static ActivityController<? extends Activity> launcher(String prefix) throws Exception {
        // Limiting the intent to the app's own package keeps other packages' launchers out of the
        // query.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The first match in query order wins.
        for (ResolveInfo info : found) {
            if (info.activityInfo.name.startsWith(prefix)) {
                Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                // The activity gets the same intent, and setup runs it through to resumed.
                return Robolectric.buildActivity(cls, main).setup();
            }
        }
        throw new AssertionError("no launcher in the manifest");
    }

    /** Idles the main looper until the condition holds; fails after 20 s (a loaded machine is slow). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each pass, so one already true returns without idling;
        // each pass idles, then sleeps 20 ms so background threads can post results.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            // Fails once 20 s have passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the activity's screen out at 480x800 and returns its texts. */
    public static List<String> shown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed 480x800 gives every view its bounds before its texts
        // are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return texts(root);
    }

    /** The text view under root that shows text, or null. */
    public static View find(View root, String text) {
        // Depth-first, first match in tree order; unlike texts, it also matches hidden views.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only this view's own visibility is checked, so a hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void launcherShowsHomePageUnderTheAppsActionBar() throws Exception {
        Activity activity = startLauncher();
        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(MainApplication.getApplication() != null);
        // "Smart Home" is the action bar's title.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Smart Home"));
        assertEquals(View.VISIBLE, activity.findViewById(cc.talletro.smarthomev5.R.id.main_home).getVisibility());
    }
}

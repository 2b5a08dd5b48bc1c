package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the smart-home app's launcher. */
    static Activity startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        for (ResolveInfo info : found) {
            if (info.activityInfo.name.startsWith("cc.talletro.smarthomev5.")) {
                Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, main).setup().get();
            }
        }
        throw new AssertionError("no launcher in the manifest");
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Smart Home"));
        assertEquals(View.VISIBLE, activity.findViewById(cc.talletro.smarthomev5.R.id.main_home).getVisibility());
    }
}

/*
 * Tests CustomJsUtil's callback registry: putCallback binds a key to a page, and execCallback
 * turns the key, result, type and remove flag into the JSON argument of a
 * javascript:callBackUtil.exec(...) url loaded in that page's WebView. Page records each url so
 * call can parse the JSON back. The utility is one shared instance, so its map is cleared after
 * every test.
 */
package cc.talletro.smarthomev5.service.html5plus.plugins;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomJsUtilTest {

    /** A page of the HTML5+ runtime: a real WebView in an activity, keeping the urls it loads. */
    static class Page implements IWebview {
        /**
         * setup() takes the activity through create, start and resume, so the WebView is built on
         * a live context.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> urls = new ArrayList<String>();
        /**
         * Recording before the super call keeps every load in order, while the shadow still sees
         * the last loaded url.
         */
        final WebView webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                urls.add(url);
                super.loadUrl(url);
            }
        };

        public Activity getActivity() {
            return activity;
        }

        public WebView obtainWebview() {
            return webView;
        }

        /**
         * Parses the text between the wrapper of the i-th load:
         * "javascript:callBackUtil.exec({\"key\":\"scan\"})" yields {"key":"scan"}. It fails with
         * the url as message on another wrapper, and throws if fewer than i+1 urls were loaded.
         */
        JSONObject call(int i) throws Exception {
            String url = urls.get(i);
            String prefix = "javascript:callBackUtil.exec(";
            assertTrue(url, url.startsWith(prefix) && url.endsWith(")"));
            return new JSONObject(url.substring(prefix.length(), url.length() - 1));
        }
    }

    final CustomJsUtil util = CustomJsUtil.getInstance();

    @After
    public void clear() {
        util.clearCallBackMap();
    }

    @Test
    public void callbackRunsInItsWebviewFromAPluginThread() throws Exception {
        Page page = new Page();
        util.putCallback("scan", page);
        // The callback is fired off the main thread; join waits at most 5 s, and the url is read
        // only after idling the main looper has run what the call posted there.
        Thread plugin = new Thread(() -> util.execCallback("scan", "12345", CustomJsUtil.OK, false));
        plugin.start();
        plugin.join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject call = page.call(0);
        assertEquals("scan", call.getString("key"));
        assertEquals("12345", call.getString("result"));
        assertEquals("ok", call.getString("type"));
        assertEquals(false, call.getBoolean("remove"));
        // This holds only if reserialising the parsed argument gives back the loaded text exactly,
        // key order and spacing included.
        assertEquals("javascript:callBackUtil.exec(" + call + ")", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void removeDropsTheKeyAndUnknownKeysRunNothing() throws Exception {
        Page first = new Page();
        Page second = new Page();
        util.putCallback("pay", first);
        util.putCallback("pay", second); // the later webview takes the key over
        // Trace: "kept" becomes url 0 of second; "failed" with remove true becomes url 1 and drops
        // the key, so "late" finds no page; "other" was never put. first gets nothing because the
        // second put replaced it.
        util.execCallback("pay", "kept", CustomJsUtil.OK, false);
        util.execCallback("pay", "failed", CustomJsUtil.ERROR, true);
        util.execCallback("pay", "late", CustomJsUtil.OK, false);
        util.execCallback("other", "x", CustomJsUtil.OK, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, first.urls.size());
        assertEquals(2, second.urls.size());
        assertEquals("kept", second.call(0).getString("result"));
        assertEquals("error", second.call(1).getString("type"));
        assertEquals(true, second.call(1).getBoolean("remove"));
    }
}

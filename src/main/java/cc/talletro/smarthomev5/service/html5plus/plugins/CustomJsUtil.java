/*
 * Keeps a process-wide registry that ties JavaScript callback keys to the webview that registered
 * each one, and sends results back to that page. putCallback registers a key. execCallback puts
 * the key, result, type and remove flag into a JSON object and has the page call callBackUtil.exec
 * with it. When remove is true, the entry is dropped so later results for that key are ignored.
 */
package cc.talletro.smarthomev5.service.html5plus.plugins;

import io.dcloud.common.DHInterface.IWebview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomJsUtil {

    public static String OK = "ok";
    public static String ERROR = "error";
    private static CustomJsUtil instance;
    /**
     * Maps each callback key to its JsCallBackModel; putting a key that already exists replaces
     * its webview.
     */
    private Map callBackMap = new HashMap();

    private CustomJsUtil() {

    }

    public static CustomJsUtil getInstance() {
        if (instance == null) {
            instance = new CustomJsUtil();
        }
        return instance;
    }

    public void clearCallBackMap() {
        callBackMap.clear();
    }

    /**
     * Does nothing for an unknown key, for example one already removed or cleared by
     * clearCallBackMap.
     */
    public void execCallback(final String callbackKey, String result, String type, boolean remove) {
        if (callBackMap.containsKey(callbackKey)) {
            final JsCallBackModel model = (JsCallBackModel) callBackMap.get(callbackKey);
            final JSONObject object = new JSONObject();
            try {
                object.put("key", callbackKey);
                object.put("result", result);
                object.put("type", type);
                object.put("remove", remove);

                // The script is loaded on the activity's UI thread. The runnable keeps its own
                // reference to model, so removing the entry right after still lets this delivery
                // run.
                model.pWebview.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        model.pWebview.obtainWebview().loadUrl("javascript:callBackUtil.exec(" + object.toString() + ")");
                    }
                });

                if (remove) {
                    removeCallback(callbackKey);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putCallback(String key, IWebview pWebview) {
        callBackMap.put(key, new JsCallBackModel(key, pWebview));
    }

    public void removeCallback(String key) {
        if (callBackMap.containsKey(key)) {
            callBackMap.remove(key);
        }
    }

    public class JsCallBackModel {
        public String callBackId;
        public IWebview pWebview;

        public JsCallBackModel(String callBackId, IWebview pWebview) {
            this.callBackId = callBackId;
            this.pWebview = pWebview;
        }
    }
}

package cc.talletro.smarthomev5.activity;

import android.app.Application;

import cc.talletro.stubs.GatewayStandIn;

/**
 * The smart-home app's application object; the stores and caches that the screens share hang off it.
 */
public class MainApplication extends Application {

    private static MainApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        GatewayStandIn.getInstance().connect();
    }

    public static MainApplication getApplication() {
        return application;
    }
}

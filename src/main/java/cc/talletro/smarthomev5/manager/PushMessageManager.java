package cc.talletro.smarthomev5.manager;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.entity.PushMessageInfo;
import cc.talletro.smarthomev5.event.PushEvent;
import de.greenrobot.event.EventBus;

/** The push messages the app has received since it started, oldest first. */
public class PushMessageManager {

    private static PushMessageManager instance;

    private final MainApplication app;
    private final List<PushMessageInfo> messages = new ArrayList<PushMessageInfo>();

    private PushMessageManager(MainApplication app) {
        this.app = app;
    }

    /** The manager of the running application. */
    public static synchronized PushMessageManager getInstance() {
        MainApplication app = MainApplication.getApplication();
        if (instance == null || instance.app != app) {
            instance = new PushMessageManager(app);
        }
        return instance;
    }

    public synchronized void addMessages(List<PushMessageInfo> received) {
        messages.addAll(received);
    }

    /** Push messages the gateway passed on: kept, and told with a PushEvent. */
    public void onPushReport(List<PushMessageInfo> received) {
        addMessages(received);
        EventBus.getDefault().post(new PushEvent(received));
    }

    public synchronized List<PushMessageInfo> getMessages() {
        return new ArrayList<PushMessageInfo>(messages);
    }
}

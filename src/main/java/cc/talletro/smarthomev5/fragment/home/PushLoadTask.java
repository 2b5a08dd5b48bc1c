package cc.talletro.smarthomev5.fragment.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cc.talletro.smarthomev5.entity.PushMessageInfo;
import cc.talletro.smarthomev5.manager.PushMessageManager;

/**
 * Fetches the push messages sent since the start date (in the background) and appends those newer
 * than the ones the panel already holds, oldest first.
 */
public class PushLoadTask implements Runnable {

    final MessagePushFragment fragment;
    final Date startDate;

    public PushLoadTask(MessagePushFragment fragment, Date startDate) {
        this.fragment = fragment;
        this.startDate = startDate;
    }

    @Override
    public void run() {
        long startTime = startDate.getTime();
        long lastTime = startTime;
        // Walks a copy because the main thread may append to messages while this runs.
        for (PushMessageInfo message : new ArrayList<PushMessageInfo>(fragment.messages)) {
            // One ms past the newest message held, or the start time if none. E.g. start 1000 with
            // held times 1500 and 1800 gives 1801.
            lastTime = Math.max(lastTime, Long.parseLong(message.getTime()) + 1);
        }
        final List<PushMessageInfo> received = fragment.fetchMessages(startTime, lastTime);
        // Reversed so the oldest comes first, the order in which the panel appends.
        Collections.reverse(received);
        // The manager, the fragment's list and the adapter are all updated on the main thread, and
        // the unread state is refreshed last, after all three hold the new messages.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PushMessageManager.getInstance().addMessages(received);
                fragment.messages.addAll(received);
                fragment.adapter.addData(received);
                fragment.refreshUnreadState();
            }
        });
    }
}

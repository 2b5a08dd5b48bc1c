package cc.talletro.smarthomev5.fragment.home;

/** Reloads the alarm panel from the message store (on the main thread). */
public class AlarmLoadTask implements Runnable {

    final AlarmMessageFragment fragment;

    public AlarmLoadTask(AlarmMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.swapData(fragment.loadAlarmMessages());
        fragment.refreshBadge();
    }
}

package cc.talletro.smarthomev5.fragment.home;

/** Reloads the other-messages panel from the message store (on the main thread). */
public class OtherLoadTask implements Runnable {

    final OtherMessageFragment fragment;

    public OtherLoadTask(OtherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.swapData(fragment.loadOtherMessages());
        fragment.refreshCount();
    }
}

package cc.talletro.smarthomev5.fragment.home;

/**
 * Runs at a fixed rate while the carousel shows and turns it to the next page. The first run (on
 * resume) and the first after a touch only start the count again.
 */
public class AdvertisingRotateTask implements Runnable {

    final HomeAdvertisingFragment fragment;

    public AdvertisingRotateTask(HomeAdvertisingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.autoPlaying) {
            fragment.autoPlaying = true;
            return;
        }
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.viewPager.setCurrentItem(fragment.pickNextIndex(false));
            }
        });
    }
}

/*
 * Does its network and file work on the calling thread. Only the posted runnable touches the
 * fragment's state.
 */
package cc.talletro.smarthomev5.fragment.home;

import java.util.List;

import cc.talletro.smarthomev5.entity.AdvertisementInfo;
import cc.talletro.smarthomev5.utils.FileUtils;
import cc.talletro.smarthomev5.utils.HttpUtils;

/**
 * Loads the adverts (in the background), downloads the pictures not yet in the cache, then shows
 * the cached ones in the carousel.
 */
public class AdvertisingLoadTask implements Runnable {

    final HomeAdvertisingFragment fragment;

    public AdvertisingLoadTask(HomeAdvertisingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List<AdvertisementInfo> adverts = fragment.fetchAdvertisements();
        for (AdvertisementInfo advert : adverts) {
            // Cache name is version_index.png, e.g. version "3" and index 2 give 3_2.png. A new
            // version thus downloads its pictures again, while cached files are reused.
            String cacheName = FileUtils.getCacheDir() + "/" + advert.getVersion() + "_"
                    + advert.getPictureIndex() + ".png";
            if (!FileUtils.exists(cacheName)) {
                HttpUtils.download(advert.getPictureUrl(), cacheName);
            }
        }
        // The adverts are handed over and the pager rebuilt on the main thread through
        // mainHandler, because views may only be changed there.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.advertisements = adverts;
                fragment.refreshPager();
            }
        });
    }
}

/*
 * Runs the home page advert carousel, a ViewPager with a circle indicator that starts with one
 * bundled default image. onStart schedules an AdvertisingLoadTask. fetchAdvertisements posts the
 * stored location to the ad server and falls back to the last saved reply when the post returns
 * null. refreshPager turns the advertisements list into one page per advert whose picture is
 * already in the cache directory, then jumps to a random page. While resumed, rotateTask runs on
 * the TaskScheduler every 5000 ms and is removed in onPause, and touches on the pager go to
 * AdvertisingTouchListener.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.talletro.common.util.json.JsonFormatException;
import cc.talletro.common.util.json.JsonList;
import cc.talletro.common.util.json.JsonMap;
import cc.talletro.common.util.log.Logger;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.entity.AdvertisementInfo;
import cc.talletro.smarthomev5.entity.LocationInfo;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.support.task.TaskScheduler;
import cc.talletro.smarthomev5.tools.PreferenceStore;
import cc.talletro.smarthomev5.utils.FileUtils;
import cc.talletro.smarthomev5.utils.HttpUtils;
import cc.talletro.smarthomev5.utils.LinkOpener;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页广告
 */
public class HomeAdvertisingFragment extends TalletroFragment {

    ViewPager viewPager;
    /**
     * Source list for refreshPager. Nothing in this class adds to it.
     */
    List<AdvertisementInfo> advertisements = new ArrayList<AdvertisementInfo>();
    boolean autoPlaying = false;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    int startPage = 3;
    private PreferenceStore preferences = PreferenceStore.getInstance();
    private AdvertisementPagerAdapter pagerAdapter;
    private CirclePageIndicator indicator;
    /**
     * One shared instance, so onPause removes the same object that onResume scheduled.
     */
    private Runnable rotateTask = new AdvertisingRotateTask(this);

    /**
     * In random mode the result is floor(count × Math.random()), which lies in 0..count-1; for
     * example, count 4 and 0.73 gives 2. Otherwise the result is the next page, wrapping to the
     * start: on index 3 of 4 pages, 3+1 = 4 reaches the count and becomes 0. An empty adapter
     * gives 0 in either mode.
     */
    final int pickNextIndex(boolean random) {
        int next;
        if (random) {
            next = (int) (pagerAdapter.getCount() * Math.random());
        } else {
            next = viewPager.getCurrentItem() + 1;
            if (next >= pagerAdapter.getCount()) {
                next = 0;
            }
        }
        return next;
    }

    /**
     * Builds a full-width page whose height follows the image; adjustViewBounds keeps the aspect
     * ratio. A click opens the advert's link URL, read from the captured info when clicked.
     */
    private ImageView createAdView(final AdvertisementInfo info, Uri image) {
        ImageView adView = new ImageView(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        adView.setLayoutParams(params);
        adView.setImageURI(image);
        adView.setAdjustViewBounds(true);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open(mActivity, info.getPictureLinkUrl());
            }
        });
        return adView;
    }

    /**
     * Returns a single page showing the bundled drawable, so the pager has content before any load
     * finishes.
     */
    private List<View> createDefaultAds() {
        ImageView adView = new ImageView(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        adView.setLayoutParams(params);
        adView.setAdjustViewBounds(true);
        adView.setImageResource(R.drawable.advertisement1);
        List<View> defaultAds = new ArrayList<View>();
        defaultAds.add(adView);
        return defaultAds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_advertisement, container, false);
    }


    final void scheduleAdLoad() {
        // The load is scheduled with a delay argument of 1000 rather than run at once.
        TaskScheduler.getInstance().schedule(new AdvertisingLoadTask(this), 1000);
    }

    /**
     * Posts country, province and city from the stored location. A non-null reply overwrites the
     * saved copy under P_KEY_ADV_CONTENT. A null reply reads that copy back, and if nothing was
     * saved the result is an empty list. Each entry of the reply's "data" array becomes one
     * AdvertisementInfo.
     */
    final List<AdvertisementInfo> fetchAdvertisements() {
        List<AdvertisementInfo> adsList = new ArrayList<AdvertisementInfo>();
        try {
            LocationInfo locationInfo = preferences.getLocation();
            JsonMap params = new JsonMap();
            params.put("country", locationInfo.getCountry());
            params.put("province", locationInfo.getProvince());
            params.put("city", locationInfo.getCity());

            String url = "http://ads.example:33006/eHomeService/AdvertManagerCtr/searchAdvInfo.do";
            String content = HttpUtils.post(url, params);

            // 网络获取失败时使用本地缓存的内容
            if (content != null) {
                preferences.putString("P_KEY_ADV_CONTENT",
                        content);
            } else {
                content = preferences.getString("P_KEY_ADV_CONTENT",
                        null);
            }


            if (content != null) {
                Logger.debug("json:" + content);
                JsonMap json = new JsonMap(content);
                JsonList data = json.getList("data");
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        AdvertisementInfo advInfo = new AdvertisementInfo();
                        JsonMap item = data.getMap(i);
                        // pictureIndex and version together form the cached picture's file name in
                        // refreshPager.
                        advInfo.setPictureIndex(item.getInt("pictureIndex"));
                        advInfo.setPictureLinkUrl(item.getString("pictureLinkUrl"));
                        advInfo.setPictureUrl(item.getString("pictureUrl"));
                        advInfo.setVersion(item.getString("version"));
                        adsList.add(advInfo);
                    }
                }
            }
        } catch (JsonFormatException e1) {
            // Entries parsed before the format error stay in the returned list.
            e1.printStackTrace();
        }

        return adsList;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate with the default page, so the adapter outlives view recreation.
        pagerAdapter = new AdvertisementPagerAdapter(this, createDefaultAds());

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.advertiseemnt_viewPager);
        viewPager.setAdapter(pagerAdapter);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.setOnTouchListener(new AdvertisingTouchListener(this));
    }

    /**
     * Builds the cache path as cacheDir/version_index.png; for example, version "3" and
     * pictureIndex 2 give .../3_2.png. Adverts without that file are skipped. If none qualify, an
     * empty list is passed to setItems as is, which replaces whatever pages the adapter held.
     */
    final void refreshPager() {
        List<View> newItems = new ArrayList<View>();
        for (AdvertisementInfo advert : advertisements) {
            String cacheName = FileUtils.getCacheDir() + "/"
                    + advert.getVersion() + "_" + advert.getPictureIndex()
                    + ".png";
            // 只显示已缓存到本地的图片
            if (FileUtils.exists(cacheName)) {
                // The Uri carries only a path and no scheme, and is handed straight to
                // setImageURI.
                Uri.Builder builder = new Uri.Builder();
                builder.path(cacheName);
                newItems.add(createAdView(advert, builder.build()));
            }
        }
        pagerAdapter.setItems(newItems);
        viewPager.setCurrentItem(pickNextIndex(true));
    }

    @Override
    public void onPause() {
        super.onPause();
        TaskScheduler.getInstance().remove(rotateTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts at once, then repeats every 5000 ms. Each resume adds one schedule and each pause
        // removes it.
        TaskScheduler.getInstance().scheduleAtFixedRate(rotateTask, 0, 5000,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the adverts are loaded again each time the fragment becomes
        // visible.
        scheduleAdLoad();
    }

}

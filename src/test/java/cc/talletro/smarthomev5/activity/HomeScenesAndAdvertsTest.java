/*
 * Checks MainActivity's quick-scene grid and advert carousel. Scenes come from GatewayStandIn,
 * with addScene supplying later ones. Adverts come from HttpStandIn, which must be started with
 * ADVERTS before the launcher, and the city stored by locateInHangzhou before each test decides
 * which city-bound adverts apply. sceneNames and pages read the grid's and pager's adapters for
 * waitFor to poll, and stopServer stops the server after each test.
 */
package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.utils.DeviceCache;
import cc.talletro.sdk.core.entity.SceneAction;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.tools.PreferenceStore;
import cc.talletro.stubs.GatewayStandIn;
import cc.talletro.stubs.HttpStandIn;

import static cc.talletro.smarthomev5.activity.MainActivityTest.startLauncher;
import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's quick-scene grid and advert carousel with the gateway and advert-server stand-ins' data. */
@RunWith(RobolectricTestRunner.class)
public class HomeScenesAndAdvertsTest {

    /** Two adverts with pictures (one for Hangzhou), one whose picture the server does not have, one for Shanghai. */
    private static final String ADVERTS = "{adverts: ["
            + "{pictureIndex: 1, version: '7', pictureLinkUrl: 'http://www.example.com/1',"
            + " pictureUrl: 'http://ads.example:33006/adv/7_1.png', color: '#1565C0'},"
            + "{pictureIndex: 2, version: '7', pictureLinkUrl: 'http://www.example.com/2',"
            + " pictureUrl: 'http://ads.example:33006/adv/7_2.png', color: '#F9A825', city: 'Hangzhou'},"
            + "{pictureIndex: 4, version: '7', pictureLinkUrl: 'http://www.example.com/4',"
            + " pictureUrl: 'http://ads.example:33006/adv/7_4.png', color: '#2E7D32', city: 'Shanghai'},"
            + "{pictureIndex: 3, version: '7', pictureLinkUrl: 'http://www.example.com/3',"
            + " pictureUrl: 'http://ads.example:33006/adv/7_3.png'}]}";

    @Before
    public void locateInHangzhou() {
        // The stored city keeps the Hangzhou advert and drops the Shanghai one.
        PreferenceStore.getInstance().putString("P_KEY_LOCATION_CITY", "Hangzhou");
    }

    @After
    public void stopServer() {
        HttpStandIn.stop();
    }

    /**
     * A comma follows every name, the last included: three scenes give "Home,Away,Sleep," and an
     * empty grid gives "".
     */
    static String sceneNames(Activity home) {
        GridView grid = (GridView) home.findViewById(R.id.gridViewShowInfo);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(((SceneAction) grid.getAdapter().getItem(i)).getName()).append(',');
        }
        return names.toString();
    }

    static int pages(Activity home) {
        return ((ViewPager) home.findViewById(R.id.advertiseemnt_viewPager)).getAdapter().getCount();
    }

    @Test
    public void sceneGridShowsTheGatewaysScenesAndOnesAddedLater() throws Exception {
        final Activity home = startLauncher();
        waitFor(() -> sceneNames(home).equals("Home,Away,Sleep,"));

        // The scene for GW0002 is not shown, while the one without gwID is appended after the
        // gateway's three.
        GatewayStandIn.getInstance().addScene("{gwID: 'GW0002', sceneID: '9', name: 'Other gateway', icon: '1'}");
        GatewayStandIn.getInstance().addScene("{sceneID: '4', name: 'Party', icon: '3'}");
        waitFor(() -> sceneNames(home).equals("Home,Away,Sleep,Party,"));
    }

    @Test
    public void tappingASceneRunsItsDeviceActionsAndNamesIt() throws Exception {
        final Activity home = startLauncher();
        waitFor(() -> sceneNames(home).equals("Home,Away,Sleep,"));
        TalletroDevice study = DeviceCache.getInstance(home).getDeviceByID(home, "GW0001", "D204");
        // D204's first endpoint starts at "0".
        assertEquals("0", study.getDeviceInfo().getEpInfos().get(0).getEpData());

        ((GridView) home.findViewById(R.id.gridViewShowInfo)).performItemClick(null, 0, 0);
        // Running Home sets it to "1" within the click, with no idling needed.
        assertEquals("1", study.getDeviceInfo().getEpInfos().get(0).getEpData());
        // The success toast names the scene that ran.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.scene_execute_success, "Home")));
    }

    @Test
    public void carouselShowsTheDownloadedPicturesTurnsAndOpensLinks() throws Exception {
        HttpStandIn.start(ADVERTS);
        final Activity home = startLauncher();
        // Two pages: the Shanghai advert and the one whose picture the server lacks are dropped.
        waitFor(() -> pages(home) == 2);
        final ViewPager pager = (ViewPager) home.findViewById(R.id.advertiseemnt_viewPager);

        pager.setCurrentItem(1);
        // Left on page 1, the carousel turns on its own back to page 0, wrapping at two pages.
        waitFor(() -> pager.getCurrentItem() == 0);

        pager.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Clicking the shown page starts ACTION_VIEW for its link; either kept advert may be
        // current.
        assertTrue(opened.getDataString(), opened.getDataString().matches("http://www.example.com/[12]"));
    }

    @Test
    public void carouselFallsBackToTheCachedAdvertsWhenTheServerIsDown() throws Exception {
        HttpStandIn.start(ADVERTS);
        final Activity first = startLauncher();
        waitFor(() -> pages(first) == 2);
        // With the server down, the second activity gets two pages from what the first run stored.
        HttpStandIn.stop();

        final Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> pages(second) == 2);
    }
}

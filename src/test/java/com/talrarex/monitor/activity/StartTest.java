/*
 * Drives the app from a cold start through its launch screens against the test backend and checks
 * which activity opens next. Without a session the splash leads to login, and with a kept session
 * it leads to home. The guide shows on the first launch of a version code, and the advert screen
 * opens its page.
 */
package com.talrarex.monitor.activity;

import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.meldero.basecode.App;
import com.meldero.basecode.utils.Util;
import com.talrarex.monitor.AppTestCase;
import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.UserInfoManager;
import com.talrarex.monitor.utils.ConstantsUtil;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Routing from the splash, the advert, the guide. */
public class StartTest extends AppTestCase {

    /**
     * Stores an empty adverts list, which lets the splash go straight on. The tests that keep the
     * backend's default adverts land on UAdvertActivity instead.
     */
    private void noAdverts() {
        backend.store().add("adverts", new JsonArray());
    }

    @Test
    public void withoutSessionTheSplashOpensLogin() {
        seenGuide();
        noAdverts();
        startApp();
        next(ULoginActivity.class);
    }

    @Test
    public void withAKeptSessionTheSplashLoadsTheUserAndOpensHome() {
        seenGuide();
        noAdverts();
        loggedInAs("13800000003");
        startApp();
        next(UMainActivity.class);
        // Loading the user also sets the push alias, which the JPushInterface stub keeps so
        // getAlias can read it back.
        assertEquals("3", UserInfoManager.getInstance().getUserInfoFrom().getUserType());
        assertEquals("u3", JPushInterface.getAlias());
    }

    @Test
    public void firstLaunchOfAVersionShowsTheGuideOnce() {
        startApp();
        UGuideActivity guide = next(UGuideActivity.class);
        guide.findViewById(R.id.guide_btn_enter).performClick();
        // Tapping enter records the current version code under VERSIONCODELAST, so the guide is
        // not shown on the next start.
        assertEquals(App.getInstance().getVersionCode(), Util.getIntShareData(ConstantsUtil.VERSIONCODELAST, 0));
        next(ULoginActivity.class);

        // The second start skips the guide and, since this test keeps the default adverts, opens
        // the advert screen.
        startApp();
        next(UAdvertActivity.class);
    }

    @Test
    public void theAdvertShowsItsImageAndOpensItsPage() {
        seenGuide();
        startApp();
        UAdvertActivity advert = next(UAdvertActivity.class);
        ImageView image = advert.findViewById(R.id.advert_img_content);
        // The image is set after the screen opens, so the tap waits until a drawable exists.
        waitFor(() -> image.getDrawable() != null);

        image.performClick();
        UAdvertDetailActivity detail = next(UAdvertDetailActivity.class);
        WebView page = detail.findViewById(R.id.advert_detail_wv);
        assertEquals(backend.url("/pages/advert.html"), shadowOf(page).getLastLoadedUrl());

        // Leaving the advert page continues to login, because no session was kept in this test.
        detail.onBackPressed();
        next(ULoginActivity.class);
    }
}

/*
 * Checks under Robolectric that the application object registers itself with the SDK and fills in
 * the SDK contract and build config. It also checks how the server address is resolved: a system
 * property takes precedence over the resource value, and the result gains a trailing slash. The
 * property is captured when each test instance is built and put back after each test, so tests
 * that set or clear it leave the others unaffected.
 */
package com.prirevio.prototyze.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.mobiefit.sdk.BuildConfigValues;
import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.prirevio.prototyze.fcm.FCMHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application hands the SDK its settings; the server address comes from the server.url
 * property, else from the server_url resource.
 */
@RunWith(RobolectricTestRunner.class)
public class MobiefitRunTest {

    /**
     * JUnit builds a new instance for each test method, so this holds the value from before that
     * test ran; null means the property was unset.
     */
    private final String savedProperty = System.getProperty(MobiefitRun.SERVER_URL_PROPERTY);

    @After
    public void restoreProperty() {
        // An unset property is cleared rather than set, because System.setProperty rejects a null
        // value.
        if (savedProperty == null) {
            System.clearProperty(MobiefitRun.SERVER_URL_PROPERTY);
        } else {
            System.setProperty(MobiefitRun.SERVER_URL_PROPERTY, savedProperty);
        }
    }

    @Test
    public void theApplicationSetsUpTheSdk() {
        MobiefitRun app = (MobiefitRun) RuntimeEnvironment.getApplication();

        assertSame(app, MobiefitRun.getInstance());
        assertSame(app, MobieFitSdkApplication.singleton());
        MobiefitSDKContract contract = MobiefitSDKContract.instance();
        assertEquals("firstrun", contract.appShortcode);
        assertNotNull(contract.ctx);
        assertSame(FCMHelper.instance, contract.ifcmHelper);
        BuildConfigValues config = app.getAppDelegate().getAppBuildConfig().mBuildConfig;
        assertEquals("firstrun", config.mAppName);
        // Compared with getServerUrl rather than a literal, so this holds whichever source
        // supplied the address.
        assertEquals(MobiefitRun.getServerUrl(app), config.mServerUrl);
        assertEquals("1.0", app.getAppDelegate().getAppVersion());
        assertNotNull(app.sharedPreferencesForFirstTime);
    }

    @Test
    public void theServerPropertyWinsAndGetsItsSlash() {
        System.setProperty(MobiefitRun.SERVER_URL_PROPERTY, "http://127.0.0.1:4567");

        // The property value has no trailing slash, so getServerUrl appends one, while
        // getServerUrlWithoutSlash returns it as given.
        assertEquals("http://127.0.0.1:4567/", MobiefitRun.getServerUrl(RuntimeEnvironment.getApplication()));
        assertEquals("http://127.0.0.1:4567", MobiefitRun.getServerUrlWithoutSlash());
    }

    @Test
    public void withoutThePropertyTheResourceAnswers() {
        // With the property cleared, the lookup falls through to the server_url resource.
        System.clearProperty(MobiefitRun.SERVER_URL_PROPERTY);

        String url = MobiefitRun.getServerUrl(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8080/", url);
        assertTrue(url.endsWith("/"));
    }
}

package com.android.mobiefit.sdk;

import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * An app on the SDK whose server setting points at the backend stand-in, which it starts in this
 * JVM on the port the build reserved (system property server.url).
 */
public class BackendTestApp extends MobieFitSdkApplication {

    private AppDelegate delegate;

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfigValues values = new BuildConfigValues();
        values.mServerUrl = server().url();
        values.mAppName = "firstrun";
        delegate = new AppDelegate(new AppBuildConfig(values), "1.0");
        SdkTestSupport.setUpSdk();
    }

    @Override
    public AppDelegate getAppDelegate() {
        return delegate;
    }

    public static BackendServer server() {
        URI url = URI.create(System.getProperty("server.url", "http://127.0.0.1:8080/"));
        return BackendServer.start(url.getHost(), url.getPort());
    }

    /** Runs the main looper, where Volley delivers answers, until the value arrives (10 s at most). */
    public static <T> T await(AtomicReference<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (value.get() == null) {
            throw new AssertionError("no answer in 10 s");
        }
        return value.get();
    }
}

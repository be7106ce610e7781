package com.prirevio.prototyze;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.vending.billing.UnpaidBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone around the app under Robolectric: it starts the launcher activity, follows the
 * activities and services the app starts, hands results back, and takes a person's steps (tap,
 * type, back, wait, ...). It prints each screen it lands on. Used by the start command and the tests.
 */
public class Phone {

    /** One activity on the back stack. */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry requester;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry requester, Intent intent, int requestCode) {
            this.controller = controller;
            this.requester = requester;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<org.robolectric.android.controller.ServiceController<? extends Service>> services = new ArrayList<>();
    private final Set<Notification> seenNotifications = new HashSet<>();
    private Toast lastToast;
    private Entry awaiting;
    private final PrintStream out;
    /** Media files the app played, relative to its downloaded audio folder, oldest first. */
    public final List<String> played = new ArrayList<>();
    /** Intents the app sent outside itself (browser, store, share...), newest last. */
    public final List<Intent> outside = new ArrayList<>();

    static {
        // a spinner tells its listener once per choice, as on a device (Robolectric's own
        // shortcut tells it once more at once)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** A phone with the app newly installed. */
    public Phone(PrintStream out) {
        this.out = out;
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> ioScheduler);
        installBrowser();
        installStore();
        freshInstall();
        billingService();
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                Long.toHexString(System.nanoTime()));
    }

    /** The device's billing service: the billing stand-in answers the app's bind of its intent. */
    private void billingService() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new UnpaidBillingService(app()));
    }

    /**
     * Robolectric gives each test new files and preferences, but the JVM, and with it the app's
     * static state, lives on between tests: this empties the database the SDK keeps open and forgets
     * what a new process would not know.
     */
    private void freshInstall() {
        SQLiteDatabase db = MobiefitDBWrapper.instance.getWritableDB();
        // A database made just now loads its audio rules on a worker thread: let that finish first
        for (int wait = 0; wait < 40 && android.database.DatabaseUtils.queryNumEntries(db, "audio") == 0; wait++) {
            sleep(50);
        }
        Cursor tables = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%' and name <> 'android_metadata'", null);
        while (tables.moveToNext()) {
            db.delete(tables.getString(0), null, null);
        }
        tables.close();
        // A new database holds the audio rules read from the app's assets
        com.android.mobiefit.sdk.db.utilities.InitializationHelper.getInstance().parseAudioRulesAndPersist(db);
        freshFiles();
        // A device has its own id (ANDROID_ID), which the app sends when it registers for push
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                Long.toHexString(new java.util.Random().nextLong()));
        forgetGoogleAccount();
        freshProcess();
        playMedia();
    }

    /**
     * The phone's media player plays any file it is given, for a second each, and the phone
     * reports it ("[plays] FILE", relative to the app's downloaded audio).
     */
    private void playMedia() {
        String base = com.android.mobiefit.sdk.utils.FileSystemUtil.ASSET_FOLDER + "audio/";
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String file;
            try {
                java.lang.reflect.Field field = org.robolectric.shadows.util.DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                file = String.valueOf(field.get(source));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            played.add(file.startsWith(base) ? file.substring(base.length()) : file);
            out.println("[plays] " + played.get(played.size() - 1));
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * The SDK keeps the path of the app's files (its external cache folder) in a constant made once
     * per JVM, while Robolectric gives each test new folders: the phone's external storage is put
     * back where that constant points, and a new install finds the folder empty.
     */
    private void freshFiles() {
        java.io.File assets = new java.io.File(com.android.mobiefit.sdk.utils.FileSystemUtil.ASSET_FOLDER);
        java.nio.file.Path relative = android.os.Environment.getExternalStorageDirectory().toPath()
                .relativize(app().getExternalCacheDir().toPath());
        java.nio.file.Path storage = assets.getParentFile().toPath();
        for (int i = 0; i < relative.getNameCount(); i++) {
            storage = storage.getParent();
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        if (!app().getExternalCacheDir().equals(assets.getParentFile())) {
            throw new AssertionError("external cache " + app().getExternalCacheDir() + " is not " + assets.getParentFile());
        }
        delete(assets);
    }

    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** A new install holds no Google sign-in or fitness subscription, and the test account's fitness history starts empty. */
    private void forgetGoogleAccount() {
        com.google.android.gms.auth.api.signin.SignInStandIn.INSTANCE.signOut(null);
        com.google.android.gms.fitness.RecordingClient recording = com.google.android.gms.fitness.Fitness.getRecordingClient(app(), null);
        for (com.google.android.gms.fitness.data.DataType type : new com.google.android.gms.fitness.data.DataType[]{
                com.google.android.gms.fitness.data.DataType.TYPE_ACTIVITY_SEGMENT, com.google.android.gms.fitness.data.DataType.TYPE_ACTIVITY_SAMPLES,
                com.google.android.gms.fitness.data.DataType.TYPE_STEP_COUNT_DELTA, com.google.android.gms.fitness.data.DataType.TYPE_DISTANCE_DELTA,
                com.google.android.gms.fitness.data.DataType.TYPE_CALORIES_EXPENDED}) {
            recording.unsubscribe(type);
        }
        com.google.android.gms.fitness.FitnessHistory.clear();
        nightsStill.clear();
    }

    /**
     * The phone's browser: it offers a custom-tabs service to the browser package the app's
     * device-connect SDK binds to, so the SDK can open its pages in a tab (outside the app).
     */
    private void installBrowser() {
        String browser;
        try {
            java.lang.reflect.Field name = io.dravafen.sdk.VitaConnectActivity.class.getDeclaredField("CUSTOM_TAB_PACKAGE_NAME");
            name.setAccessible(true);
            browser = (String) name.get(new io.dravafen.sdk.VitaConnectActivity());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent tabs = new Intent(android.support.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(browser);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(tabs, new ComponentName(browser, "CustomTabs"),
                new BrowserTabs().onBind(tabs));
    }

    /** The Play Store app, with its launcher activity: what the app opens in it leaves the app. */
    private void installStore() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(store, launcher);
    }

    /** The browser's custom-tabs service: it accepts every request. */
    private static class BrowserTabs extends android.support.customtabs.CustomTabsService {
        @Override
        protected boolean warmup(long flags) {
            return true;
        }

        @Override
        protected boolean newSession(android.support.customtabs.CustomTabsSessionToken session) {
            return true;
        }

        @Override
        protected boolean mayLaunchUrl(android.support.customtabs.CustomTabsSessionToken session, android.net.Uri url,
                                       android.os.Bundle extras, List<android.os.Bundle> otherLikelyBundles) {
            return true;
        }

        @Override
        protected android.os.Bundle extraCommand(String commandName, android.os.Bundle args) {
            return null;
        }

        @Override
        protected boolean updateVisuals(android.support.customtabs.CustomTabsSessionToken session, android.os.Bundle bundle) {
            return true;
        }

        @Override
        protected boolean requestPostMessageChannel(android.support.customtabs.CustomTabsSessionToken session, android.net.Uri origin) {
            return false;
        }

        @Override
        protected int postMessage(android.support.customtabs.CustomTabsSessionToken session, String message, android.os.Bundle extras) {
            return RESULT_FAILURE_DISALLOWED;
        }

        @Override
        protected boolean validateRelationship(android.support.customtabs.CustomTabsSessionToken session, int relation,
                                               android.net.Uri origin, android.os.Bundle extras) {
            return false;
        }
    }

    /** Forgets the static state that a new process of the app would not have. */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field session = Session.class.getDeclaredField("sSingleton");
            session.setAccessible(true);
            session.set(null, null);
            // The run's singletons: the session manager, its sensors, audio and the crash helper
            forget(com.android.mobiefit.sdk.manager.MobiefitActivityManager.class, "instance");
            forget(com.android.mobiefit.sdk.sensor.DistanceSensor.class, "instance");
            forget(com.android.mobiefit.sdk.sensor.DurationSensorO.class, "instance");
            forget(com.android.mobiefit.sdk.audio.AudioPlayer.class, "sInstance");
            forget(com.android.mobiefit.sdk.audio.engine.RunAudioEngine.class, "instance");
            forget(com.android.mobiefit.sdk.manager.DataSyncManager.class, "sSingleton");
            forget(com.prirevio.prototyze.ui.home.HomeHelper.class, "sSingleton");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // what the Application object holds only in memory
        com.prirevio.prototyze.application.MobiefitRun app = com.prirevio.prototyze.application.MobiefitRun.getInstance();
        app.setIsFitnessbandConnected(false);
        app.setIsStepTrackingDeviceConnected(false);
        com.prirevio.prototyze.application.MobiefitRun.open_token = null;
    }

    private static void forget(Class<?> type, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The backend stand-in, running in this JVM at the app's server setting. */
    public static BackendServer backend() {
        URI url = URI.create(System.getProperty("server.url", "http://127.0.0.1:8080/"));
        return BackendServer.start(url.getHost(), url.getPort());
    }

    /** Starts the app from its launcher activity, as tapping its icon does. */
    public Phone launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    /** Opens an intent from outside the app (a launcher tap, a deep link, a notification). */
    public Phone open(Intent intent) {
        backend();
        if (intent.getComponent() == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(new ComponentName(app(), info.activityInfo.name));
        }
        push(intent, null, -1);
        settle();
        return this;
    }

    /** Opens the link in the latest e-mail the backend stand-in sent to this address, as tapping it in a mail app does. */
    public Phone openMail(String address) {
        String link = backend().store().lastMailLink(address);
        if (link == null) {
            throw new AssertionError("no e-mail with a link to " + address);
        }
        out.println("[link in the e-mail] " + link);
        return open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        if (!type.isInstance(top)) {
            throw new AssertionError("on " + name(top) + ", not " + type.getSimpleName());
        }
        return (T) top;
    }

    // ---- steps ----

    /** Taps the view with this id name, or else the visible view showing this text (a text with a link: its link). */
    public Phone tap(String what) {
        View target = find(what);
        View view = target;
        if (view instanceof TextView && !view.hasOnClickListeners() && link((TextView) view) != null) {
            link((TextView) view).onClick(view);
            settle();
            return this;
        }
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing to tap: " + what + " on " + name(top()));
        }
        if (view instanceof android.widget.AbsListView && view != target) {
            // a row of a list: the list picks the item, as a finger's tap on it does
            View row = target;
            while (row.getParent() != view) {
                row = (View) row.getParent();
            }
            int position = ((AdapterView<?>) view).getPositionForView(row);
            ((AdapterView<?>) view).performItemClick(row, position, ((AdapterView<?>) view).getItemIdAtPosition(position));
        } else if (view.isClickable()) {
            view.performClick();
        } else {
            touch(target);
        }
        settle();
        return this;
    }

    /** The first link (clickable span) in a text: a tap on such a text taps its link. */
    private static android.text.style.ClickableSpan link(TextView view) {
        if (!(view.getText() instanceof android.text.Spanned)) {
            return null;
        }
        android.text.Spanned text = (android.text.Spanned) view.getText();
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        return links.length == 0 ? null : links[0];
    }

    /** Taps the view with this id name in the same row (or other group) as the view showing this text. */
    public Phone tapIn(String id, String text) {
        View view = find(text);
        View target = null;
        while (target == null && view != null) {
            target = visibleById(view, id(id));
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing to tap: " + id + " beside " + text + " on " + name(top()));
        }
        target.performClick();
        settle();
        return this;
    }

    /**
     * Swipes a finger across the middle of the view with this id name: "left" moves the finger
     * to the left (a pager turns to its next page), "right" to the right.
     */
    public Phone swipe(String id, String direction) {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("nothing to swipe: " + id + " on " + name(top()));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * ("left".equals(direction) ? 0.8f : 0.2f);
        float to = at[0] + view.getWidth() * ("left".equals(direction) ? 0.2f : 0.8f);
        long start = SystemClock.uptimeMillis();
        View root = view.getRootView();
        dispatch(root, start, start, android.view.MotionEvent.ACTION_DOWN, from, y);
        for (int step = 1; step <= 5; step++) {
            dispatch(root, start, start + step * 20, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * step / 5f, y);
        }
        dispatch(root, start, start + 120, android.view.MotionEvent.ACTION_UP, to, y);
        settle();
        return this;
    }

    private static void dispatch(View root, long down, long time, int action, float x, float y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A push message with this data arrives, as the push service hands it to the app's messaging service. */
    public Phone push(java.util.Map<String, String> data) {
        Robolectric.buildService(com.android.mobiefit.sdk.fcm.MessagingService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        settle();
        return this;
    }

    /** Scrolls the list or scroll view with this id name by its own height, "down" or "up". */
    public Phone scroll(String id, String direction) {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("nothing to scroll: " + id + " on " + name(top()));
        }
        int dy = "up".equals(direction) ? -view.getHeight() : view.getHeight();
        if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).scrollListBy(dy);
        } else {
            view.scrollBy(0, dy);
        }
        settle();
        return this;
    }

    /** A finger down and up at the middle of the view, given to its window as the screen does. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Taps the navigation icon (back arrow or drawer icon) of the toolbar on top. */
    public Phone navigate() {
        View button = null;
        for (View root : roots()) {
            button = navigationButton(root);
            if (button != null) {
                break;
            }
        }
        if (button == null) {
            throw new AssertionError("no toolbar navigation icon on " + name(top()));
        }
        button.performClick();
        settle();
        return this;
    }

    private static View navigationButton(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.support.v7.widget.Toolbar || view instanceof android.widget.Toolbar) {
            ViewGroup toolbar = (ViewGroup) view;
            android.graphics.drawable.Drawable icon = view instanceof android.widget.Toolbar
                    ? ((android.widget.Toolbar) view).getNavigationIcon() : ((android.support.v7.widget.Toolbar) view).getNavigationIcon();
            for (int i = 0; icon != null && i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof android.widget.ImageButton && ((android.widget.ImageButton) child).getDrawable() == icon && child.isShown()) {
                    return child;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = navigationButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the view with this id name, replacing what it held. */
    public Phone type(String id, String text) {
        View view = find(id);
        if (!(view instanceof TextView)) {
            throw new AssertionError("no text field " + id + " on " + name(top()));
        }
        // a person's finger on the field gives it the focus; the screen typed in is shown and has the focus, as on a device
        view.requestFocus();
        if (!view.hasWindowFocus() && view.getRootView() == top().getWindow().getDecorView()) {
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(view, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
            stack.get(stack.size() - 1).controller.windowFocusChanged(true);
        }
        ((TextView) view).setText(text);
        settle();
        return this;
    }

    /** Chooses the item showing this text in the spinner with this id name. */
    public Phone select(String id, String item) {
        View view = find(id);
        if (!(view instanceof AdapterView)) {
            throw new AssertionError("no spinner " + id + " on " + name(top()));
        }
        AdapterView<?> spinner = (AdapterView<?>) view;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equalsIgnoreCase(String.valueOf(spinner.getItemAtPosition(i)).trim())) {
                spinner.setSelection(i);
                settle();
                return this;
            }
        }
        throw new AssertionError("no item " + item + " in " + id);
    }

    /** Taps the rating bar with this id name on its star number STARS (a finger's touch in that star's right half). */
    public Phone rate(String id, int stars) {
        View view = find(id);
        if (!(view instanceof android.widget.RatingBar)) {
            throw new AssertionError("no rating bar " + id + " on " + name(top()));
        }
        android.widget.RatingBar bar = (android.widget.RatingBar) view;
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (stars - 0.25f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
        return this;
    }

    /** Presses the keyboard's action key (search, done, go) in the text field with this id name. */
    public Phone enter(String id) {
        View view = find(id);
        if (!(view instanceof TextView)) {
            throw new AssertionError("no text field " + id + " on " + name(top()));
        }
        ((TextView) view).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        return this;
    }

    /** Sets the open date picker (yyyy-mm-dd) or time picker (hh:mm) and confirms it. */
    public Phone pickDate(String value) {
        Dialog dialog = topDialog();
        String[] parts = value.split("[-:]");
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } else if (dialog instanceof TimePickerDialog) {
            ((TimePickerDialog) dialog).updateTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } else {
            throw new AssertionError("no date or time picker open");
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return this;
    }

    /** Drags a finger along the view with this id name, from its left edge to the given fraction (0 to 1) of its width. */
    public Phone slide(String id, double fraction) {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("nothing to slide: " + id + " on " + name(top()));
        }
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 100, android.view.MotionEvent.ACTION_MOVE, (float) (fraction * view.getWidth()), y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 200, android.view.MotionEvent.ACTION_UP, (float) (fraction * view.getWidth()), y, 0));
        settle();
        return this;
    }

    /** Picks an item of the top activity's options menu. */
    public Phone menu(String id) {
        shadowOf(top()).clickMenuItem(id(id));
        settle();
        return this;
    }

    /** Puts in a SIM of this mobile network (the operator name the phone reports). */
    public Phone carrier(String operatorName) {
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName(operatorName);
        return this;
    }

    /** The push service issues a new token to this install and tells the app's instance-id service. */
    public Phone newPushToken() {
        com.google.firebase.iid.FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(com.android.mobiefit.sdk.fcm.InstanceIDService.class).create().get().onTokenRefresh();
        settle();
        return this;
    }

    /** Taps the notification with this title in the notification shade. */
    public Phone tapNotification(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(shown.getTag(), shown.getId());
                }
                try {
                    notification.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new AssertionError(e);
                }
                settle();
                return this;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /**
     * The alarms the app set go off (only those set for this time of day, HH:MM, when given): the
     * phone sends each one's PendingIntent with the alarm count, as the alarm service does. A
     * repeating alarm stays set; the app's clock is not moved.
     */
    public Phone alarm(String timeOfDay) {
        android.app.AlarmManager manager = (android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>(shadowOf(manager).getScheduledAlarms());
        alarms.sort(java.util.Comparator.comparingLong(alarm -> alarm.triggerAtTime));
        int fired = 0;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            boolean wallClock = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
            long at = wallClock ? alarm.triggerAtTime : System.currentTimeMillis() + alarm.triggerAtTime - SystemClock.elapsedRealtime();
            String time = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(new java.util.Date(at));
            if (timeOfDay != null && !timeOfDay.equals(time) || alarm.operation == null) {
                continue;
            }
            if (alarm.interval == 0) {
                manager.cancel(alarm.operation);
            }
            out.println("[alarm " + time + "] " + shadowOf(alarm.operation).getSavedIntent());
            try {
                alarm.operation.send(app(), 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
            } catch (android.app.PendingIntent.CanceledException e) {
                out.println("[alarm cancelled]");
            }
            fired++;
            settle();
        }
        if (fired == 0) {
            throw new AssertionError("no alarm set" + (timeOfDay == null ? "" : " for " + timeOfDay));
        }
        return this;
    }

    /** Presses back: closes the top dialog, or else the top activity handles it. */
    public Phone back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
        return this;
    }

    /** Lets the given seconds pass: the app's timers and handlers run, and network answers arrive. */
    public Phone waitSeconds(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            sleep(100);
            follow();
        } while (System.currentTimeMillis() < end);
        settle();
        return this;
    }

    /** Lets time pass until the value arrives (network answers come on the main looper), 10 s at most. */
    public <T> T await(java.util.concurrent.atomic.AtomicReference<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        if (value.get() == null) {
            throw new AssertionError("no answer in 10 s");
        }
        settle();
        return value.get();
    }

    /** Feeds a GPS fix, as the phone's location provider would. */
    public Phone fix(double lat, double lng) {
        return fix(lat, lng, false);
    }

    private Phone fix(double lat, double lng, boolean mock) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setMock(mock);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        settle();
        return this;
    }

    private final Set<Long> nightsStill = new HashSet<>();

    /**
     * The phone's step counter walks: the fitness history gets a walk of this many steps (about
     * 0.75 m and 0.04 kcal a step) on the day daysAgo days back (0 is today, ending now), and, as a
     * phone records, still nights from 22:00 to 06:00 between that day and today (tonight's ends
     * where today's walk, the last hour, may start: a person is not still while walking).
     */
    public Phone walk(int daysAgo, int steps) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        day.add(java.util.Calendar.DATE, -daysAgo);
        long midnight = day.getTimeInMillis();
        long now = System.currentTimeMillis();
        long start = daysAgo == 0 ? Math.max(midnight, now - 3600_000L) : midnight + 10 * 3600_000L;
        long end = daysAgo == 0 ? Math.max(start + 1000, now - 1000) : start + 3600_000L;
        com.google.android.gms.fitness.FitnessHistory.add(fitnessSource(com.google.android.gms.fitness.data.DataType.TYPE_ACTIVITY_SEGMENT), start, end, 7);
        com.google.android.gms.fitness.FitnessHistory.add(fitnessSource(com.google.android.gms.fitness.data.DataType.TYPE_STEP_COUNT_DELTA), start, end, steps);
        com.google.android.gms.fitness.FitnessHistory.add(fitnessSource(com.google.android.gms.fitness.data.DataType.TYPE_DISTANCE_DELTA), start, end, steps * 0.75f);
        com.google.android.gms.fitness.FitnessHistory.add(fitnessSource(com.google.android.gms.fitness.data.DataType.TYPE_CALORIES_EXPENDED), start, end, steps * 0.04f);
        for (long night = midnight; night <= now; night += 24 * 3600_000L) {
            if (nightsStill.add(night)) {
                com.google.android.gms.fitness.FitnessHistory.add(fitnessSource(com.google.android.gms.fitness.data.DataType.TYPE_ACTIVITY_SEGMENT),
                        night - 2 * 3600_000L, Math.min(night + 6 * 3600_000L, Math.max(night, now - 3600_000L)), 3);
            }
        }
        settle();
        return this;
    }

    /** Taps the button with this title on a notification (the newest one offering it). */
    public Phone notificationAction(String title) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Notification.Action[] actions = shown.get(i).actions;
            for (int j = 0; actions != null && j < actions.length; j++) {
                if (title.equalsIgnoreCase(String.valueOf(actions[j].title))) {
                    try {
                        actions[j].actionIntent.send();
                    } catch (android.app.PendingIntent.CanceledException e) {
                        throw new AssertionError(e);
                    }
                    settle();
                    return this;
                }
            }
        }
        throw new AssertionError("no notification offers " + title);
    }

    /**
     * Lets the given seconds pass quickly, with no real wait: the app's timers and handlers run,
     * network answers that arrive meanwhile are handled at the end. For long stretches of a run.
     */
    public Phone fastForward(double seconds) {
        long steps = (long) Math.ceil(seconds * 10);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each tenth of a second and at the end, the work the app handed to its io threads
            // gets done and its answers handled, as they would be by then on the phone (the
            // duration timer starts again when a segment's first cues have played, so its ticks
            // fall anywhere in a second, its first one when its service has just started)
            letWorkersFinish();
            follow();
        }
        letWorkersFinish();
        settle();
        return this;
    }

    private static com.google.android.gms.fitness.data.DataSource fitnessSource(com.google.android.gms.fitness.data.DataType type) {
        return new com.google.android.gms.fitness.data.DataSource.Builder().setDataType(type)
                .setType(com.google.android.gms.fitness.data.DataSource.TYPE_DERIVED)
                .setAppPackageName("com.google.android.gms").setStreamName("estimated_steps").build();
    }

    /**
     * The browser page the app opened last (a custom tab on a provider's /connect/{source} page)
     * does what the provider's page does when the person signs in there: it asks the provider for
     * the connect state and the connect token, then returns to the app through the redirect link
     * with the source and the token.
     */
    public Phone browserReturn() throws IOException {
        Intent page = null;
        for (Intent intent : outside) {
            if (intent.getData() != null && intent.getData().getPath() != null && intent.getData().getPath().startsWith("/connect/")) {
                page = intent;
            }
        }
        if (page == null) {
            throw new AssertionError("no provider page open in the browser");
        }
        android.net.Uri url = page.getData();
        String source = url.getLastPathSegment();
        String state = httpGet(url.toString()).trim();
        android.net.Uri callback = url.buildUpon().path("/connect/callback/" + source).clearQuery()
                .appendQueryParameter("state", state).appendQueryParameter("code", "signed-in").build();
        String token;
        try {
            token = new org.json.JSONObject(httpGet(callback.toString())).getString("connect_token");
        } catch (org.json.JSONException e) {
            throw new AssertionError("no connect token from " + callback, e);
        }
        out.println("[browser] signed in to " + source);
        return open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url.getQueryParameter("redirect_uri")).buildUpon()
                .appendQueryParameter("source", source).appendQueryParameter("connect_token", token).build()));
    }

    /**
     * The cloud of a wearable source the logged-in user connected delivers a day's data, daysAgo
     * days back (0 is today): the day's summary of this many steps, and a 30-minute run at 07:00
     * that took a third of them.
     */
    public Phone band(String source, int daysAgo, int steps) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -daysAgo);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        long run = midnight + 7 * 3600_000L;
        String data = "{\"activitySummary\":[{\"startTime\":" + midnight + ",\"endTime\":" + (midnight + 24 * 3600_000L - 1000)
                + ",\"steps\":" + steps + ",\"distance\":" + steps * 0.75 + ",\"calories\":" + steps * 0.04 + "}],"
                + "\"activitySessions\":[{\"startTime\":" + run + ",\"endTime\":" + (run + 1800_000L) + ",\"steps\":" + steps / 3
                + ",\"distance\":" + steps / 3 * 0.9 + ",\"calories\":" + steps / 3 * 0.06 + ",\"activities\":[{\"activity\":8,\"duration\":1800000}]}]}";
        int user = Integer.parseInt(com.android.mobiefit.sdk.storage.SharedPreferenceManager.singleton().getString("user_id"));
        out.println("[" + source + "] " + backend().store().sourceUpload(user, source, new com.google.gson.JsonParser().parse(data).getAsJsonObject()));
        settle();
        return this;
    }

    /**
     * The app's RxJava io work runs on the phone's own threads, which count the tasks handed to
     * them that are not finished yet.
     */
    private static final java.util.concurrent.atomic.AtomicInteger ioTasks = new java.util.concurrent.atomic.AtomicInteger();
    private static final java.util.concurrent.ExecutorService ioThreads = java.util.concurrent.Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "phone-io");
        thread.setDaemon(true);
        return thread;
    });
    private static final io.reactivex.Scheduler ioScheduler = io.reactivex.schedulers.Schedulers.from(task -> {
        ioTasks.incrementAndGet();
        ioThreads.execute(() -> {
            try {
                task.run();
            } finally {
                ioTasks.decrementAndGet();
            }
        });
    });

    static {
        // Each time the phone's clock moves on (a step, or the frames of an animation, which
        // Robolectric draws in one go, moving its clock seconds ahead within one idle), the io
        // work the app handed over gets done before anything runs at the new time, as it would
        // be by then on the phone. Robolectric tells its clock's moves to listeners of a
        // package-private type only.
        try {
            Class<?> listener = Class.forName("org.robolectric.shadows.ShadowPausedSystemClock$Listener");
            java.lang.reflect.Method add = Class.forName("org.robolectric.shadows.ShadowPausedSystemClock")
                    .getDeclaredMethod("addStaticListener", listener);
            add.setAccessible(true);
            add.invoke(null, java.lang.reflect.Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "onClockAdvanced":
                                awaitIo();
                                return null;
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return "phone io";
                        }
                    }));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until every io task the app handed over is done, thirty seconds at most. */
    private static void awaitIo() {
        long end = System.currentTimeMillis() + 30_000;
        while (ioTasks.get() != 0 && System.currentTimeMillis() < end) {
            sleep(1);
        }
    }

    /**
     * Waits until every io task the app handed over is done, and the main thread has handled what
     * they handed back (which may hand over more), thirty seconds at most.
     */
    private static void letWorkersFinish() {
        long end = System.currentTimeMillis() + 30_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (ioTasks.get() == 0) {
                return;
            }
            sleep(1);
        } while (System.currentTimeMillis() < end);
    }

    /** Feeds a GPS fix that a mock-location app made. */
    public Phone mockFix(double lat, double lng) {
        return fix(lat, lng, true);
    }

    /** Opens the screen's side drawer, as a swipe from the left edge does. */
    public Phone drawer() {
        android.support.v4.widget.DrawerLayout drawer = drawerLayout(top().getWindow().getDecorView());
        if (drawer == null) {
            throw new AssertionError("no drawer on " + name(top()));
        }
        drawer.openDrawer(android.view.Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        return this;
    }

    private static String httpGet(String url) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        java.io.InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String body = scanner.hasNext() ? scanner.next() : "";
            if (connection.getResponseCode() >= 400) {
                throw new AssertionError(url + " answered " + connection.getResponseCode() + ": " + body);
            }
            return body;
        }
    }

    private static android.support.v4.widget.DrawerLayout drawerLayout(View view) {
        if (view instanceof android.support.v4.widget.DrawerLayout) {
            return (android.support.v4.widget.DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.support.v4.widget.DrawerLayout found = drawerLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes every screen and starts the app again from its launcher; what it stored stays. */
    public Phone restart() {
        while (!stack.isEmpty()) {
            Entry entry = stack.remove(stack.size() - 1);
            entry.controller.pause().stop().destroy();
        }
        // The old process ends, and the services running in it with it
        for (org.robolectric.android.controller.ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
        freshProcess();
        return launch();
    }

    /** Saves a picture of the screen (the top dialog over the top activity) as PNG. */
    public Phone shot(String file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().draw(canvas);
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("[saved " + file + "]");
        return this;
    }

    // ---- what is on the screen ----

    /** The visible view with this id name (top dialog first), or else the one showing this text. */
    public View find(String what) {
        int id = app().getResources().getIdentifier(what, "id", app().getPackageName());
        int androidId = app().getResources().getIdentifier(what, "id", "android"); // a dialog's button1, alertTitle...
        for (View root : roots()) {
            View view = id != 0 ? visibleById(root, id) : null;
            if (view == null && androidId != 0) {
                view = visibleById(root, androidId);
            }
            if (view == null) {
                view = byText(root, what);
            }
            if (view == null && what.startsWith("drawable:")) {
                view = byDrawable(root, what);
            }
            if (view != null) {
                return view;
            }
        }
        // only texts are looked for off screen: swiping the lists for an id name would just move them
        return id != 0 || androidId != 0 ? null : scrolledTo(what);
    }

    /** A shown view with this text outside the visible part of its screen, scrolled into view as a person would. */
    private View scrolledTo(String text) {
        for (View root : roots()) {
            View view = byText(root, text, false);
            if (view != null) {
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                settle();
                return view;
            }
        }
        // not laid out yet: swipe through the lists further down
        for (View root : roots()) {
            List<View> lists = new ArrayList<>();
            scrollables(root, lists);
            for (View list : lists) {
                for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
                    list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                    settle();
                    View view = byText(root, text, false);
                    if (view != null) {
                        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                        settle();
                        return view;
                    }
                }
            }
        }
        return null;
    }

    private static void scrollables(View view, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.canScrollVertically(1)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollables(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Brings the view with this id name or text into the visible part of the screen. */
    public Phone scrollTo(String what) {
        View view = find(what);
        if (view == null) {
            throw new AssertionError("nothing to scroll to: " + what + " on " + name(top()));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        return this;
    }

    /** A visible image without id or text, named as print() shows it: drawable:NAME. */
    private static View byDrawable(View view, String name) {
        if (visible(view) && name.equals(drawableName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byDrawable(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String drawableName(View view) {
        if (!(view instanceof android.widget.ImageView) || ((android.widget.ImageView) view).getDrawable() == null) {
            return null;
        }
        int res = shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
        try {
            return res <= 0 ? null : "drawable:" + view.getResources().getResourceEntryName(res);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text of the visible view with this id name. */
    public String text(String id) {
        View view = find(id);
        if (!(view instanceof TextView)) {
            throw new AssertionError("no text view " + id + " on " + name(top()));
        }
        return ((TextView) view).getText().toString();
    }

    /** Everything the screen shows, as print() writes it. */
    public String screen() {
        StringBuilder text = new StringBuilder("== " + name(top()) + "\n");
        if (top() == null) {
            return text.toString(); // the app left the screen to another app
        }
        for (View popup : popups()) {
            text.append("[popup]\n");
            describe(popup, text);
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            text.append("[dialog]\n");
            describe(dialog.getWindow().getDecorView(), text);
            text.append("[under the dialog]\n");
        }
        describe(top().getWindow().getDecorView(), text);
        return text.toString();
    }

    public Phone print() {
        out.print(screen());
        return this;
    }

    public int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) {
            throw new AssertionError("no id " + name);
        }
        return id;
    }

    private List<View> roots() {
        List<View> roots = popups();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The popup windows (a text field's suggestions, a menu) shown over the top activity. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        for (View view : android.view.inspector.WindowInspector.getGlobalWindowViews()) {
            int type = view.getLayoutParams() instanceof android.view.WindowManager.LayoutParams ? ((android.view.WindowManager.LayoutParams) view.getLayoutParams()).type : 0;
            if (view.isShown() && type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && top() != null && activityOf(view.getContext()) == top()) {
                popups.add(view);
            }
        }
        return popups;
    }

    /** The newest dialog showing over the top activity (a dialog of a covered activity stays behind it). */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Activity owner = activityOf(shown.get(i).getContext());
            if (shown.get(i).isShowing() && (owner == null || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The shown view with this id, preferring one on the screen (not on a pager's page beside it). */
    private static View visibleById(View view, int id) {
        List<View> shown = new ArrayList<>();
        shownById(view, id, shown);
        for (View candidate : shown) {
            if (visible(candidate)) {
                return candidate;
            }
        }
        return shown.isEmpty() ? null : shown.get(0);
    }

    private static void shownById(View view, int id, List<View> into) {
        if (view.getId() == id && view.isShown()) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shownById(group.getChildAt(i), id, into);
            }
        }
    }

    private static View byText(View view, String text) {
        return byText(view, text, true);
    }

    private static View byText(View view, String text, boolean onScreen) {
        if (view instanceof TextView && (onScreen ? visible(view) : view.isShown()) && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void describe(View view, StringBuilder text) {
        if (!visible(view)) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            CharSequence shown = view instanceof EditText && ((TextView) view).length() == 0
                    ? "(" + ((TextView) view).getHint() + ")" : ((TextView) view).getText();
            String mark = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ")
                    : view instanceof EditText ? "[edit] " : view.isClickable() ? "[tap] " : "";
            if (shown.length() > 0 || id != null) {
                text.append("  ").append(mark).append(id == null ? "" : id + ": ").append('"').append(shown).append("\"\n");
            }
        } else if (id != null && view.isClickable()) {
            text.append("  [tap] ").append(id).append('\n');
        } else if (view.isClickable() && drawableName(view) != null) {
            text.append("  [tap] ").append(drawableName(view)).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() <= 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String name(Activity activity) {
        return activity == null ? "(no screen)" : activity.getClass().getSimpleName();
    }

    // ---- the device's part: activities, results, services ----

    /** Runs the main looper until idle and follows what the app started or finished. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            frame();
            if (!follow()) {
                break;
            }
        }
        report();
    }

    /**
     * The screen draws a frame: scroll animations under way (a drawer sliding open, a pager turning
     * to a tab) move on to the current time, as drawing moves them on a device.
     */
    private void frame() {
        if (top() == null || top().isFinishing()) {
            return;
        }
        for (View root : roots()) {
            computeScroll(root);
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                computeScroll(group.getChildAt(i));
            }
        }
    }

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            changed |= start(started.intent, started.requestCode);
        }
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            startService(service);
        }
        while ((service = shadowOf(app()).getNextStoppedService()) != null) {
            stopService(service.getComponent());
        }
        for (int i = services.size() - 1; i >= 0; i--) {
            if (shadowOf(services.get(i).get()).isStoppedBySelf()) {
                stopService(new ComponentName(app(), services.get(i).get().getClass()));
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.activity().isFinishing()) {
                finish(entry);
                changed = true;
            }
        }
        return changed;
    }

    private boolean start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app().getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(app(), info.activityInfo.name);
            }
        }
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && !stack.isEmpty()) {
            grant(intent);
            return false;
        }
        if (component == null || !app().getPackageName().equals(component.getPackageName())) {
            outside.add(intent);
            out.println("[outside the app] " + intent);
            if (requestCode >= 0 && !stack.isEmpty()) {
                awaiting = new Entry(null, stack.get(stack.size() - 1), intent, requestCode);
            }
            return false;
        }
        Intent asked = intent;
        intent = new Intent(intent).setComponent(component);
        int flags = intent.getFlags();
        if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) == 0
                && (flags & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)) != 0
                && bringToFront(intent, (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0)) {
            return true;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                Entry entry = stack.remove(stack.size() - 1);
                entry.controller.pause().stop().destroy();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass().getName().equals(component.getClassName())) {
                    while (stack.size() > i) {
                        Entry entry = stack.remove(stack.size() - 1);
                        entry.controller.pause().stop().destroy();
                    }
                    break;
                }
            }
        }
        Entry requester = requestCode >= 0 && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
        push(intent, requester, requestCode, asked);
        return true;
    }

    /**
     * An activity already running takes the intent in onNewIntent: the top one (SINGLE_TOP), or
     * one lower in the stack that comes to the front (REORDER_TO_FRONT). False when there is none.
     */
    private boolean bringToFront(Intent intent, boolean reorder) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.activity().getClass().getName().equals(intent.getComponent().getClassName()) || entry.activity().isFinishing()) {
                continue;
            }
            if (i == stack.size() - 1) {
                entry.controller.newIntent(intent);
                return true;
            }
            if (!reorder) {
                return false;
            }
            stack.get(stack.size() - 1).controller.pause().stop();
            stack.remove(i);
            stack.add(entry);
            entry.controller.newIntent(intent);
            entry.controller.restart().resume();
            return true;
        }
        return false;
    }

    /**
     * A person allows what the app asks for: the answer comes back as the system's does, through the
     * activity's result dispatch, which also ends its pending request (a later request would
     * otherwise be refused at once, with empty results).
     */
    private void grant(Intent intent) {
        String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app()).grantPermissions(names);
        int[] results = new int[names.length];
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        out.println("[allowed] " + String.join(", ", names));
    }

    /** Answers the last request the app sent outside itself for a result (a gallery, a browser...). */
    public Phone answer(int resultCode, Intent data) {
        if (awaiting == null) {
            throw new AssertionError("no outside request waits for an answer");
        }
        Entry request = awaiting;
        awaiting = null;
        if (stack.contains(request.requester)) {
            shadowOf(request.requester.activity()).receiveResult(request.intent, resultCode, data);
        }
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Entry requester, int requestCode) {
        push(intent, requester, requestCode, intent);
    }

    /** Starts the activity intent names; asked is the intent as the app sent it, which its result answers. */
    @SuppressWarnings("unchecked")
    private void push(Intent intent, Entry requester, int requestCode, Intent asked) {
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (!top.activity().isFinishing()) {
                top.controller.pause().stop();
                windowStopped(top.activity(), true);
            }
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity " + intent.getComponent(), e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, requester, asked, requestCode));
        controller.setup();
    }

    private void finish(Entry entry) {
        boolean wasTop = stack.get(stack.size() - 1) == entry;
        stack.remove(entry);
        ShadowActivity shadow = shadowOf(entry.activity());
        entry.controller.pause().stop().destroy();
        if (entry.requester != null && stack.contains(entry.requester)) {
            shadowOf(entry.requester.activity()).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (!top.activity().isFinishing()) {
                windowStopped(top.activity(), false);
                top.controller.restart().resume();
            }
        }
    }

    /**
     * As on a device, the windows of a stopped activity are neither measured, laid out nor drawn
     * until it starts again.
     */
    private static void windowStopped(Activity activity, boolean stopped) {
        android.view.WindowManagerGlobal.getInstance().setStoppedState(activity.getActivityToken(), stopped);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !app().getPackageName().equals(component.getPackageName())) {
            return;
        }
        try {
            Class<?> type = Class.forName(component.getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
                return;
            }
            // A running service gets the new start command, as on a device
            for (org.robolectric.android.controller.ServiceController<? extends Service> running : services) {
                if (running.get().getClass() == type) {
                    running.withIntent(intent).startCommand(0, services.size() + 1);
                    return;
                }
            }
            services.add(Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, services.size() + 1));
        } catch (ClassNotFoundException e) {
            out.println("[no service] " + component);
        }
    }

    private void stopService(ComponentName component) {
        for (int i = services.size() - 1; i >= 0; i--) {
            if (component != null && services.get(i).get().getClass().getName().equals(component.getClassName())) {
                services.remove(i).destroy();
            }
        }
    }

    /** Prints toasts and notifications that appeared since the last step. */
    private void report() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (seenNotifications.add(notification)) {
                out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

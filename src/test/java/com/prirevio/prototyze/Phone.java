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

    /** A phone with the app newly installed. */
    public Phone(PrintStream out) {
        this.out = out;
        freshInstall();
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
        deleteFiles(new java.io.File(com.android.mobiefit.sdk.utils.FileSystemUtil.ASSET_FOLDER));
        freshProcess();
        playMedia();
    }

    private static void deleteFiles(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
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
        return BackendServer.start(URI.create(System.getProperty("server.url", "http://127.0.0.1:8080/")).getPort());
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

    /** Taps the view with this id name, or else the visible view showing this text. */
    public Phone tap(String what) {
        View view = find(what);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing to tap: " + what + " on " + name(top()));
        }
        view.performClick();
        settle();
        return this;
    }

    /** Types text into the view with this id name, replacing what it held. */
    public Phone type(String id, String text) {
        View view = find(id);
        if (!(view instanceof TextView)) {
            throw new AssertionError("no text field " + id + " on " + name(top()));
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

    /** Picks an item of the top activity's options menu. */
    public Phone menu(String id) {
        shadowOf(top()).clickMenuItem(id(id));
        settle();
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
            if (i % 10 == 9) {
                // Each second, the work the app handed to its worker threads gets done, as it
                // would in a second on the phone
                sleep(2);
                letWorkersFinish();
            }
            follow();
        }
        settle();
        return this;
    }

    /** Waits, half a second at most, until the app's RxJava io workers wait for work again. */
    private static void letWorkersFinish() {
        long end = System.currentTimeMillis() + 500;
        while (workersBusy() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(1);
        }
    }

    private static boolean workersBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> worker : Thread.getAllStackTraces().entrySet()) {
            if (!worker.getKey().getName().startsWith("RxCachedThreadScheduler")) {
                continue;
            }
            boolean waiting = false;
            for (StackTraceElement frame : worker.getValue()) {
                waiting |= frame.getMethodName().equals("getTask");
            }
            if (!waiting) {
                return true;
            }
        }
        return false;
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
        for (View root : roots()) {
            int id = app().getResources().getIdentifier(what, "id", app().getPackageName());
            View view = id != 0 ? visibleById(root, id) : null;
            if (view == null) {
                view = byText(root, what);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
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
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static View visibleById(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visibleById(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && visible(view) && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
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
            if (!follow()) {
                break;
            }
        }
        report();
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
            grant(intent, requestCode);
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
        intent.setComponent(component);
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
        push(intent, requester, requestCode);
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

    /** A person allows what the app asks for. */
    private void grant(Intent intent, int requestCode) {
        String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app()).grantPermissions(names);
        int[] results = new int[names.length];
        top().onRequestPermissionsResult(requestCode, names, results);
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
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            if (!top.activity().isFinishing()) {
                top.controller.pause().stop();
            }
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity " + intent.getComponent(), e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, requester, intent, requestCode));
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
                top.controller.restart().resume();
            }
        }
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

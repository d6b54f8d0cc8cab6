package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.QueuedWork;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Stand-in for the Android device, with Robolectric as its host: it starts the app as Android
 * does (the application, then the launcher activity), runs the services that the app starts, plays
 * the WebView engine's history, and takes the host events that a person or the push service makes.
 * It keeps the app's storage (files and preferences) between starts, as a device does.
 *
 * The start (see README) runs {@link #start()} through {@link #main}; it reads one event a line
 * from standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    public final Application app = RuntimeEnvironment.getApplication();
    public Activity activity;
    private int toasts;
    private int loads;
    private AlertDialog dialog;

    /** The app as installed: every permission that its manifest asks for is granted. */
    public Device() {
        // Every permission that the manifest requests is granted here before the app starts. An
        // Android device from API 23 on grants dangerous permissions only when the user agrees at
        // runtime.
        try {
            String[] asked = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PrintStream out = System.out;
        File storage = new File(System.getProperty("device.storage", "target/device"));
        restore(storage);
        launch();
        report(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!activity.isFinishing() && (line = in.readLine()) != null) {
            line = line.trim();
            String[] words = line.split("\\s+");
            if (line.isEmpty()) {
                continue;
            } else if (words[0].equals("location") && words.length == 3) {
                location(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                out.println("location set");
            } else if (words[0].equals("push")) {
                Bundle extras = new Bundle();
                for (String pair : line.substring(4).trim().split("\\s+(?=[A-Za-z_]+=)")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        pushExtra(extras, pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                Notification notification = push(extras);
                out.println(notification == null ? "no notification" : describe(notification));
            } else if (line.equals("unregistered")) {
                unregistered();
                out.println("unregistration delivered");
            } else if (line.equals("quit")) {
                break;
            } else {
                if (line.equals("back")) {
                    back();
                } else {
                    navigate(line);
                }
                report(out);
            }
        }
        save(storage);
    }

    /** Starts the launcher activity and runs the device until the app has nothing left to do. */
    public Activity launch() throws Exception {
        awaitApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        return activity;
    }

    /**
     * The application's onCreate sets up its preferences in the background; a device takes the
     * moment that it needs to draw the launcher activity, and this waits for that work instead.
     */
    private void awaitApplication() throws Exception {
        Method preferences = app.getClass().getMethod("getPreferences");
        long end = System.currentTimeMillis() + 5000;
        while (preferences.invoke(app) == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    /** Runs the main looper, the services and the app's background tasks until all are done. */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            boolean quiet = com.peltadex.groundy.Groundy.idle() && shadowOf(app).peekNextStartedService() == null;
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (quiet && com.peltadex.groundy.Groundy.idle() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("The app did not settle");
    }

    /** Runs each service that the app started, as Android does, until it stops itself. */
    public void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            runService(intent);
        }
    }

    private void runService(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Each start passes flags 0 and start id 1. Android gives every start of a service its own
        // start id, which rises with each start.
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30000;
        // A service that has not called stopSelf within 30 seconds is destroyed anyway. On a
        // device a started service keeps running until it stops itself or is stopped, unless the
        // system reclaims it.
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        service.destroy();
    }

    public WebView web() {
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page navigates to url, relative to the page shown: the WebView asks its client. */
    public String navigate(String url) throws Exception {
        if (!url.matches("[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            url = page().substring(0, page().lastIndexOf('/') + 1) + url;
        }
        WebView web = web();
        // The client's answer is ignored. When shouldOverrideUrlLoading returns false, a real
        // WebView loads the URL itself, but here nothing loads unless the client calls loadUrl.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        settle();
        return shadowOf(web).getLastLoadedUrl();
    }

    public void back() throws Exception {
        // Only onBackPressed is called, and the key event path is skipped. On a device the Back
        // key goes through dispatchKeyEvent and onKeyDown first, so an activity that handles it
        // there sees nothing here.
        activity.onBackPressed();
        settle();
    }

    /** The page shown: the WebView's current history entry. */
    public String page() {
        WebBackForwardList history = web().copyBackForwardList();
        return history.getCurrentItem() == null ? null : history.getCurrentItem().getUrl();
    }

    public void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the last known location is set, and every provider gets the same one at once. On a
        // device, providers also send new fixes to the listeners that the app registered.
        for (String provider : manager.getAllProviders()) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /** The push service delivers a message, as the GCM receiver hands it to GCMIntentService. */
    public Notification push(Bundle extras) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).getAllNotifications().size();
        // The service is started straight away with the RECEIVE intent. On a device the message
        // first arrives as a broadcast that the app's GCM receiver passes on, so that receiver
        // never runs here.
        runService(gcm(GCMBaseIntentService.ACTION_RECEIVE).putExtras(extras));
        settle();
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.size() > before ? all.get(all.size() - 1) : null;
    }

    /** The push service tells the app that the device was unregistered. */
    public void unregistered() throws Exception {
        runService(gcm(GCMBaseIntentService.ACTION_REGISTRATION).putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, app.getPackageName()));
        settle();
    }

    private Intent gcm(String action) {
        return new Intent(action).setClassName(app, app.getPackageName() + ".GCMIntentService");
    }

    /** Extras as the GCM receiver gives them: lines a|b|c and vibrate 0,100 as arrays. */
    public static void pushExtra(Bundle extras, String key, String value) {
        if (key.equals("key_extra_lines")) {
            extras.putStringArray(key, value.split("\\|"));
        } else if (key.equals("key_extra_vibrate")) {
            String[] parts = value.split(",");
            long[] pattern = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                pattern[i] = Long.parseLong(parts[i].trim());
            }
            extras.putLongArray(key, pattern);
        } else {
            extras.putString(key, value);
        }
    }

    public static String describe(Notification notification) {
        Bundle extras = notification.extras;
        StringBuilder text = new StringBuilder("notification: ")
                .append(extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                .append(extras.getCharSequence(Notification.EXTRA_TEXT));
        text.append("\n  big content title: ").append(extras.getCharSequence(Notification.EXTRA_TITLE_BIG));
        CharSequence[] lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        text.append("\n  lines: ").append(lines == null ? "[]" : java.util.Arrays.toString(lines));
        text.append("\n  vibrate: ").append(java.util.Arrays.toString(notification.vibrate));
        text.append("\n  sound: ").append(notification.sound);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        text.append("\n  opens: ").append(opens.getComponent().getClassName());
        return text.toString();
    }

    /** What a person sees: the title, the page, a new dialog or toast. */
    public void report(PrintStream out) {
        if (activity.isFinishing()) {
            out.println("activity finished");
            return;
        }
        out.println("title: " + activity.getTitle()
                + (activity.getActionBar() != null && !activity.getActionBar().isShowing() ? " (action bar hidden)" : ""));
        WebView web = web();
        EngineWebView engine = Shadow.extract(web);
        String loaded = engine.getLastLoadedUrl();
        if (engine.loads > loads && loaded.startsWith("javascript:")) {
            out.println("loaded: " + loaded);
        }
        loads = engine.loads;
        out.println("page: " + page());
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        if (latest != null && latest != dialog && latest.isShowing()) {
            out.println("dialog: " + shadowOf(latest).getMessage());
        }
        dialog = latest;
        if (ShadowToast.shownToastCount() > toasts) {
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
    }

    /** Keeps the app's files and preferences, as a device keeps them between starts. */
    public void save(File storage) throws IOException {
        delete(storage.toPath());
        copy(app.getFilesDir().toPath(), new File(storage, "files").toPath());
        Files.write(new File(storage, "files.path").toPath(), app.getFilesDir().getPath().getBytes());
        File prefs = new File(storage, "shared_prefs");
        prefs.mkdirs();
        for (String name : preferenceFiles()) {
            Properties values = new Properties();
            for (Map.Entry<String, ?> entry : app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                values.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
            try (FileOutputStream out = new FileOutputStream(new File(prefs, name + ".properties"))) {
                values.store(out, null);
            }
        }
    }

    /** Robolectric gives the files folder a new path each run: stored paths move along with it. */
    public void restore(File storage) throws IOException {
        copy(new File(storage, "files").toPath(), app.getFilesDir().toPath());
        File path = new File(storage, "files.path");
        String oldFiles = path.exists() ? new String(Files.readAllBytes(path.toPath())) : null;
        File[] saved = new File(storage, "shared_prefs").listFiles();
        for (File file : saved == null ? new File[0] : saved) {
            Properties values = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            }
            String name = file.getName().replace(".properties", "");
            SharedPreferences.Editor editor = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            for (String key : values.stringPropertyNames()) {
                String value = values.getProperty(key);
                // Every value was saved as its text and comes back through putString, so an int,
                // boolean or string set is read back as a string. A device keeps each preference's
                // own type between starts.
                editor.putString(key, oldFiles == null ? value : value.replace(oldFiles, app.getFilesDir().getPath()));
            }
            editor.commit();
        }
    }

    private List<String> preferenceFiles() {
        QueuedWork.waitToFinish();
        List<String> names = new ArrayList<>();
        String[] files = new File(app.getDataDir(), "shared_prefs").list();
        for (String file : files == null ? new String[0] : files) {
            if (file.endsWith(".xml")) {
                names.add(file.substring(0, file.length() - ".xml".length()));
            }
        }
        return names;
    }

    /** Copies the folder from into to, keeping the files' times; nothing when from is missing. */
    public static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    private static void delete(Path path) throws IOException {
        if (Files.exists(path)) {
            try (Stream<Path> paths = Files.walk(path)) {
                for (Path each : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(each);
                }
            }
        }
    }
}

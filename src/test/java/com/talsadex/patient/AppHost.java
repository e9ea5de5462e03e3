package com.talsadex.patient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsadex.patient.Utility.DowloadMediaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, as Android would do it: grants the permissions a user
 * grants at the prompt, starts the activities the app asks for (its own ones; others stay recorded), keeps the
 * back stack's lifecycle, hands results back, and lets the main looper and the clock run until the app settles.
 */
public final class AppHost {

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent request;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, Intent request, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }
    }

    private static final List<Entry> stack = new ArrayList<>();
    /** Intents the app started that the host leaves to other apps (browser, picker, crop screen, ...). */
    public static final List<Intent> external = new ArrayList<>();

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's part: the permissions a user grants at the prompt, and the network's (sticky) state. */
    public static void device() {
        stack.clear();
        external.clear();
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // binding the app's download service gives the app that service's binder, as Android does
        DowloadMediaService service = Robolectric.buildService(DowloadMediaService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DowloadMediaService.class),
                service.onBind(new Intent(app(), DowloadMediaService.class)));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    /** Starts the launcher activity of the manifest with the given extras and lets the app settle. */
    public static Activity launch(Intent extras) {
        stack.clear();
        external.clear();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        return start(intent);
    }

    /** Starts one activity of the app as the host would, then lets the app settle. */
    public static Activity start(Intent intent) {
        open(intent, top(), -1);
        settle();
        return top();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public static <T extends Activity> T top(Class<T> type) {
        Activity a = top();
        if (!type.isInstance(a)) {
            throw new AssertionError("on " + (a == null ? "no screen" : a.getClass().getSimpleName()) + ", not " + type.getSimpleName());
        }
        return type.cast(a);
    }

    /** Runs the app for about the given real time, following its screens, until nothing more happens. */
    public static void settle() {
        settle(Duration.ofSeconds(8));
    }

    public static void settle(Duration max) {
        long end = System.currentTimeMillis() + max.toMillis();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean changed = step();
            if (changed) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1200) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs until the condition holds, or fails after the given real time. */
    public static void waitFor(BooleanSupplier condition, Duration max) {
        long end = System.currentTimeMillis() + max.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + (top() == null ? "no screen" : top().getClass().getSimpleName()));
            }
            step();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean step() {
        boolean changed = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the queue hands the newest start first; Android starts them in order, all from the screen that asked
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        Activity caller = top();
        for (ShadowActivity.IntentForResult s : started) {
            open(s.intent, caller, s.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (e.controller.get().isFinishing()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    private static void open(Intent intent, Activity caller, int requestCode) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null || !(info.activityInfo.name.startsWith("com.talsadex.")
                || info.activityInfo.name.startsWith("com.desmond."))) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                finish(stack.size() - 1);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type && !stack.get(i).controller.get().isFinishing()) {
                    while (stack.size() - 1 > i) {
                        finish(stack.size() - 1);
                    }
                    stack.get(i).controller.newIntent(intent);
                    stack.get(i).controller.resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        intent.setClass(app(), type);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, caller, intent, requestCode));
        controller.setup();
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    private static void finish(int index) {
        Entry e = stack.remove(index);
        Activity done = e.controller.get();
        boolean wasTop = index == stack.size();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller;
            if (e.requestCode >= 0 && e.caller != null && !e.caller.isFinishing()) {
                shadowOf(e.caller).callOnActivityResult(e.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            below.restart().resume();
        }
        e.controller.pause().stop().destroy();
    }

    /** The screen's name and the texts it shows, the shown dialog's too. */
    public static String describe() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        out.append("screen: ").append(a == null ? "none" : a.getClass().getSimpleName()).append('\n');
        if (a != null) {
            if (a.getTitle() != null) {
                out.append("title: ").append(a.getTitle()).append('\n');
            }
            texts(a.getWindow().getDecorView(), out);
        }
        Dialog d = dialog();
        if (d != null) {
            out.append("dialog:\n");
            texts(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** The last shown dialog that is still showing, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The message of the showing dialog. */
    public static String dialogMessage() {
        Dialog d = dialog();
        if (d == null) {
            throw new AssertionError("no dialog on " + describe());
        }
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    public static List<String> shownTexts() {
        StringBuilder b = new StringBuilder();
        texts(top().getWindow().getDecorView(), b);
        List<String> list = new ArrayList<>();
        for (String line : b.toString().split("\n")) {
            list.add(line.trim());
        }
        return list;
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the top screen (and a shown dialog over it); needs native graphics. */
    public static void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

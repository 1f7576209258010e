/*
 * Keeps its own back stack of Robolectric ActivityControllers and does what the system would do
 * around it. idle() runs the main looper, then followActivities moves started intents onto the
 * stack, hands results back to callers and resumes whatever returns to the top, and
 * honorDataClearing wipes the app's data after clearApplicationUserData. find, tap, type and
 * screen look at the shown dialog first and then at the top activity's views, matching by id name,
 * clickable text or hint. resetAppState resets ProvisionManager's static fields by reflection and
 * drops three store singletons; the first launch and kill call it, so static state does not carry
 * over between runs.
 */
package com.cylalor.authcontrolmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cylalor.authcontrolmobile.service.FirebaseMsgService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.network.ProvisionState;
import app.provision.ProvisionManager;
import standin.StandInServer;

/**
 * Plays the device under Robolectric: launches MainActivity, follows the activities it starts
 * and finishes, taps, types, hands the camera a frame, delivers pushes and reads the screen. The
 * launcher and the tests drive the app through it.
 */
public class Device {

    /**
     * Activities in the order they started; the last one is on top, and current() reads it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * The intent each result-started activity was launched with, passed back to the caller's
     * receiveResult as the request when that activity finishes.
     */
    private final Map<ActivityController<? extends Activity>, Intent> requests = new HashMap<>();

    /**
     * Maps an activity started for a result to the activity that started it; entries exist only
     * when the requestCode was non-negative.
     */
    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers = new HashMap<>();

    /**
     * How many of the app's shown toasts newToasts has already returned.
     */
    private int toastsSeen;

    /**
     * How many clearApplicationUserData calls have already been acted on, so each call wipes data
     * only once.
     */
    private int clearingsSeen;

    /** Intents handed to apps outside this one (dialer, mail), not yet printed. */
    private final List<String> outside = new ArrayList<>();

    /** Starts the stand-in SSD and SAS servers of stubs/ (once). */
    public static StandInServer servers() throws Exception {
        return StandInServer.start(new File("stubs/standin"));
    }

    /** Launches MainActivity, with the given intent or as the launcher does. */
    public Device launch(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        // Only a first launch resets state, grants the camera feature and builds MainActivity from
        // the given intent; a later launch sends a plain MainActivity intent through open.
        if (stack.isEmpty()) {
            resetAppState();
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            if (FirebaseMsgService.getFbToken(app).equals("empty")) {
                // the push service hands a new install its token
                token(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken());
            }
            // setup takes the activity through create, start and resume and makes it visible.
            stack.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        } else {
            open(new Intent(app, MainActivity.class), null);
        }
        // Follows any activity that MainActivity started during setup.
        idle();
        return this;
    }

    /** Provisions through the manual form, the way a user types it. */
    public void provision(String site, String user, String code) {
        // Fields are found by their id names, and the button by its text.
        menu("Manual Provisioning");
        type("etSiteId", site);
        type("etUserId", user);
        type("etCodeId", code);
        tap("Provision");
    }

    /** Roots the device: a root manager app is installed. */
    public void root() {
        PackageInfo info = new PackageInfo();
        // Only a package entry is registered, with no app code behind it; the package manager then
        // reports the package as installed.
        info.packageName = "eu.chainfire.supersu";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Clears the static state the app keeps, since Robolectric may reuse a sandbox. */
    public static void resetAppState() {
        try {
            for (Field field : ProvisionManager.class.getDeclaredFields()) {
                // Only static, non-final fields are reset, so constants are left alone.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                String name = field.getName();
                Object value = null;
                // Booleans reset to FALSE, except enabled and configReady, which become TRUE, and
                // checkPassed, which becomes null.
                if (field.getType() == Boolean.class) {
                    value = name.equals("enabled") || name.equals("configReady") ? Boolean.TRUE
                            : name.equals("checkPassed") ? null : Boolean.FALSE;
                } else if (field.getType() == Integer.class) {
                    // Integers: provisioningState and targetState get NOT_PROVISIONED's value, the
                    // securityString fields and tokenIndex get 0, and the rest get null.
                    value = name.equals("provisioningState") || name.equals("targetState") ? ProvisionState.NOT_PROVISIONED.getValue()
                            : name.startsWith("securityString") || name.equals("tokenIndex") ? 0 : null;
                } else if (field.getType() == Map.class) {
                    // A Map field gets a new empty HashMap; fields of any other type become null,
                    // except errorTag, which becomes ERROR.
                    value = new HashMap<>();
                } else if (name.equals("errorTag")) {
                    value = "ERROR";
                }
                field.set(null, value);
            }
            // Clearing the instance fields drops the cached singletons of these three stores.
            ReflectionHelpers.setStaticField(database.SsDatabaseHelper.class, "instance", null);
            ReflectionHelpers.setStaticField(app.network.AuthDatabase.class, "instance", null);
            ReflectionHelpers.setStaticField(app.push.PushDataStore.class, "instance", null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isRunning() {
        return !stack.isEmpty();
    }

    public Activity current() {
        // Reads the top of the stack; on an empty stack List.get throws IndexOutOfBoundsException.
        return stack.get(stack.size() - 1).get();
    }

    public <T extends Activity> T activity(Class<T> type) {
        // Searches from the top down, so the most recent activity of the type wins; returns null
        // if there is none.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (type.isInstance(stack.get(i).get())) {
                return type.cast(stack.get(i).get());
            }
        }
        return null;
    }

    /** Runs what is due on the main thread and follows started and finished activities. */
    public void idle() {
        // Each round can start or finish activities that post more work, so rounds repeat until
        // one changes nothing; after 20 rounds it returns even if the last one still made a
        // change.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // With &&, data clearing is checked only in a round where no activity was started or
            // finished; otherwise it waits for the next round.
            if (!followActivities() && !honorDataClearing()) {
                return;
            }
        }
    }

    /** Ends the app's process, as the system does; its data stays. */
    public void kill() {
        // Goes top down and pauses, stops and destroys each activity not already destroyed, then
        // resets static state; databases and files are kept.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.remove(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        resetAppState();
    }

    /**
     * After clearApplicationUserData the system ends the app and deletes its data: databases,
     * preferences and caches.
     */
    private boolean honorDataClearing() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> cleared = ((ShadowApplicationPackageManager) Shadow.extract(app.getPackageManager()))
                .getClearedApplicationUserDataPackages();
        // The shadow's list grows by one entry for each clearApplicationUserData call, so a size
        // above the handled count means an unhandled request.
        if (cleared.size() == clearingsSeen) {
            return false;
        }
        clearingsSeen = cleared.size();
        // Ends the app first, then removes its databases, empties its preferences and deletes its
        // cache files.
        kill();
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        // File.list returns null when the directory is missing, which is treated as no files.
        String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
        for (String name : prefs == null ? new String[0] : prefs) {
            // Preferences are emptied through their editor rather than deleted; the file name
            // without .xml is the preference name.
            app.getSharedPreferences(name.replace(".xml", ""), 0).edit().clear().commit();
        }
        File[] cache = app.getCacheDir().listFiles();
        for (File file : cache == null ? new File[0] : cache) {
            file.delete();
        }
        // Returning true makes idle run another round.
        return true;
    }

    /** Lets the given time pass on the app's clock. */
    public void advance(Duration time) {
        // idleFor runs the main-looper tasks that fall due within the span, then idle follows the
        // activity changes they caused.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        idle();
    }

    public void waitSeconds(long seconds) {
        // Moves one second at a time and follows activities after each second, so a change made at
        // one second is on the stack before the next second's tasks run.
        for (long s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle();
        }
    }

    private boolean followActivities() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            // Takes the next started intent off the activity's queue, so each intent is handled
            // once; any further intents wait for a later round.
            ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
            // An intent that names a component opens inside the app; one without a component, such
            // as a dial or mail action, is only noted for screen() to print.
            if (started != null && started.intent.getComponent() != null) {
                // startActivity without a result records requestCode -1, so no caller is kept for
                // it.
                open(started.intent, started.requestCode >= 0 ? controller : null);
                changed = true;
            } else if (started != null) {
                // Records the action with the data URI, or with the extras when there is no data.
                outside.add(started.intent.getAction() + " " + (started.intent.getData() != null ? started.intent.getData()
                        : started.intent.getExtras()));
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            // A finishing activity leaves the stack and is destroyed; if it was started for a
            // result, its caller gets the result.
            if (controller.get().isFinishing()) {
                stack.remove(i);
                ActivityController<? extends Activity> caller = callers.remove(controller);
                controller.pause().stop().destroy();
                if (caller != null) {
                    ShadowActivity finished = shadowOf(controller.get());
                    // Delivers the original request intent with the finished activity's result
                    // code and result intent.
                    shadowOf(caller.get()).receiveResult(requests.remove(controller), finished.getResultCode(), finished.getResultIntent());
                }
                // i equal to the new size means the removed activity was on top, so the new top is
                // restarted and resumed unless it is finishing too.
                if (!stack.isEmpty() && i == stack.size()) {
                    ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                    if (!top.get().isFinishing()) {
                        top.restart().resume();
                    }
                }
                changed = true;
            }
        }
        return changed;
    }


    /** Brings the intent's activity to the front: a running one gets the intent, else it starts. */
    private void open(Intent intent, ActivityController<? extends Activity> caller) {
        // Looks top down for a live activity of the intent's class; when one is found, everything
        // above it is destroyed and it gets the intent through onNewIntent, and only otherwise is
        // a new one built.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().getClass().getName().equals(intent.getComponent().getClassName()) && !controller.get().isFinishing()) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.remove(j).pause().stop().destroy();
                }
                controller.newIntent(intent).restart().resume();
                return;
            }
        }
        if (!stack.isEmpty()) {
            // The old top is paused and stopped but stays on the stack, so finishing the new
            // activity returns to it.
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type;
        try {
            // Loads the class named by the component; a name that cannot be loaded becomes an
            // IllegalStateException.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (caller != null) {
            // Only a result request records the intent and the caller, which followActivities uses
            // when this activity finishes.
            requests.put(controller, intent);
            callers.put(controller, caller);
        }
        stack.add(controller);
    }

    /** Taps the view (or dialog button) whose text or id name is the target. */
    public void tap(String target) {
        // find throws when nothing matches, so a click is never sent to a missing view.
        View view = find(target);
        view.performClick();
        idle();
    }

    public void longTap(String target) {
        find(target).performLongClick();
        idle();
    }

    /** Chooses a drawer menu item by its title. */
    public void menu(String title) {
        // Requires the top activity to be MainActivity; any other activity gives a
        // ClassCastException.
        MainActivity activity = (MainActivity) current();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            // Hidden items are skipped and titles are compared ignoring case; the item goes
            // straight to onNavigationItemSelected without opening the drawer.
            if (item.isVisible() && item.getTitle().toString().equalsIgnoreCase(title)) {
                activity.onNavigationItemSelected(item);
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("No menu item " + title);
    }

    /** Types text into the field whose id name or hint is given. */
    public void type(String field, String text) {
        View view = find(field);
        ((EditText) view).setText(text);
        idle();
    }

    public void back() {
        // A showing dialog takes the back press ahead of the activity.
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        idle();
    }

    /** Leaves the app for the home screen: the current activity pauses and stops. */
    public void home() {
        // The top activity pauses and stops but stays on the stack; a later launch brings
        // MainActivity back through open.
        stack.get(stack.size() - 1).pause().stop();
        idle();
    }

    /** Hands the camera of the scanner a preview frame that shows a QR code of the text. */
    public void qr(String text) throws Exception {
        // Reads the top activity's camera field by reflection, so the scanner must be on top.
        Camera camera = ReflectionHelpers.getField(current(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame size: width times height bytes of luminance plus half that again for
        // colour; 640 by 480 gives 307200 + 153600 = 460800 bytes, and the colour part stays zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is filled, row by row at y * width + x: set modules are
                // written as 0 (dark) and clear ones as 255 (light).
                frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
    }

    /** Plays the push service: the message reaches FirebaseMsgService, then the push broadcast. */
    public void push(Map<String, String> data) {
        Context app = RuntimeEnvironment.getApplication();
        // A new service is set up for each push and handed the message directly; the broadcast
        // that follows carries no data, only the receive action aimed at the app's own package.
        Robolectric.setupService(FirebaseMsgService.class).onMessageReceived(new RemoteMessage("push", data, null));
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        idle();
    }

    public void token(String token) {
        Robolectric.setupService(FirebaseMsgService.class).onNewToken(token);
        idle();
    }

    /** Opens the latest notification as a tap on it would. */
    public void openNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // The last notification in the list is the latest; with no notifications, get throws.
        Notification notification = notifications.get(notifications.size() - 1);
        open(shadowOf(notification.contentIntent).getSavedIntent(), null);
        idle();
    }

    /** Stops what keeps running after a session: OathFragment's update thread. */
    public void quit() {
        ProvisionManager.setEnabled(true);
    }

    public View find(String target) {
        // A showing dialog is searched before the activity, so a dialog button wins over an
        // activity view with the same name.
        Dialog dialog = shownDialog();
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), target);
        if (found == null) {
            found = find(current().getWindow().getDecorView(), target);
        }
        if (found == null) {
            throw new IllegalArgumentException("Nothing shown as " + target);
        }
        return found;
    }

    private static View find(View view, String target) {
        // Hidden views and their whole subtrees are skipped, and the drawer is never searched, so
        // its items are reached only through menu.
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView) {
            return null;
        }
        // The id name must match exactly, while text and hint matches below ignore case.
        if (view.getId() != View.NO_ID && target.equals(idName(view))) {
            return view;
        }
        // Text matches only clickable TextViews that are not fields, such as buttons, so a plain
        // label is never a target.
        if (view instanceof TextView && !(view instanceof EditText) && view.isClickable()
                && ((TextView) view).getText().toString().equalsIgnoreCase(target)) {
            return view;
        }
        if (view instanceof EditText && ((EditText) view).getHint() != null && ((EditText) view).getHint().toString().equalsIgnoreCase(target)) {
            return view;
        }
        // Depth first in child order; the first match found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Toasts shown since the last call, oldest first. */
    public List<String> newToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        // Starts after those already returned: with 5 shown and toastsSeen 3, indexes 3 and 4 are
        // returned and toastsSeen becomes 5.
        for (int i = toastsSeen; i < toasts.size(); i++) {
            // The text is read from the toast's shadow by reflection.
            texts.add(ReflectionHelpers.getField(Shadow.extract(toasts.get(i)), "text"));
        }
        toastsSeen = toasts.size();
        return texts;
    }

    /** What the screen shows: title, texts, buttons, fields, images, dialog, toasts and drawer. */
    public String screen() {
        if (stack.isEmpty()) {
            return "== the app is not running\n";
        }
        Activity activity = current();
        StringBuilder out = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append(": ").append(activity.getTitle()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        // newToasts and the outside list are both used up here, so each toast and each outside
        // intent appears in only one screen() result.
        for (String toast : newToasts()) {
            out.append("toast: ").append(toast).append('\n');
        }
        for (String intent : outside) {
            out.append("opened outside the app: ").append(intent).append('\n');
        }
        outside.clear();
        if (activity instanceof MainActivity) {
            NavigationView navigation = activity.findViewById(R.id.nav_view);
            // The drawer line gives the user name from header 0, then each visible item title in
            // brackets.
            out.append("drawer (").append(((TextView) navigation.getHeaderView(0).findViewById(R.id.textViewUserName)).getText())
                    .append("):");
            for (int i = 0; i < navigation.getMenu().size(); i++) {
                if (navigation.getMenu().getItem(i).isVisible()) {
                    out.append(" [").append(navigation.getMenu().getItem(i).getTitle()).append(']');
                }
            }
            out.append('\n');
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // Hidden views, the drawer and the toolbar are left out; the title comes from
        // activity.getTitle instead.
        if (view.getVisibility() != View.VISIBLE || view instanceof NavigationView || view instanceof Toolbar) {
            return;
        }
        // Order matters: CompoundButton extends Button and both extend TextView, as EditText does,
        // so the more specific classes are tested first.
        if (view instanceof EditText) {
            out.append("field ").append(idName(view)).append(" (").append(((EditText) view).getHint()).append("): ")
                    .append(((EditText) view).getText()).append('\n');
        } else if (view instanceof CompoundButton) {
            out.append("[").append(((CompoundButton) view).isChecked() ? "x" : " ").append("] ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof Button) {
            out.append("[").append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getId() != View.NO_ID && ((ImageView) view).getDrawable() != null) {
            // A resource id of 0 or less means the drawable was not made from a resource, so it is
            // shown as picture.
            int resId = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.append("image ").append(idName(view)).append(": ")
                    .append(resId > 0 ? view.getResources().getResourceEntryName(resId) : "picture").append('\n');
        }
        // Children are described even when the container itself printed a line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws a RuntimeException for an id with no resource entry,
            // which gives an empty name instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}

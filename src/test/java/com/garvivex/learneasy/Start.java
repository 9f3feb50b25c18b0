/*
 * Runs the app under Robolectric as one JUnit test and drives it from a script of text actions
 * read from a file or stdin, printing what the screen shows after each one. start() launches the
 * launcher activity, then each line goes through act(), then follow(), then printScreen().
 * follow() idles the paused main looper and mirrors the app's startActivity and finish calls onto
 * the Entry deque through push() and pop(). The deque's last entry is the foreground activity, and
 * top(), dialog(), popups() and roots() all read it, so screen queries are only meaningful once
 * follow() has settled the stack. The picker fields and the replyView/replyId pair each hold one
 * pending exchange at a time.
 */
package com.garvivex.learneasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.garvivex.stub.host.CameraDevice;
import com.garvivex.stub.host.MediaStoreProvider;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app like the launcher would and drives it with simple actions:
 * mvn -B -q test-compile && java @target/start.args [-Dactions=FILE] [-Dactivity=CLASS] [-Dscreenshot=FILE] [-Dqualifiers=...] [-Dcamera=JPEG] [-Dalbum=DIR] com.garvivex.learneasy.Start
 * Actions (file or stdin): tap ID_OR_TEXT_OR_CLASS[#n] (or ID#n) | type ID text | back | wait [ms] | shot [file] | screen
 *   | page HANDLER JSON (the page on screen calls the app's bridge handler) | push JSON (a push notification is tapped)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {
    /** One activity on the back stack; requestCode >= 0 if it was started for a result. */
    static class Entry { ActivityController<? extends Activity> ctl; int requestCode = -1; boolean stopped; }
    /**
     * Oldest first; peekLast is the foreground activity that top() returns and that every screen
     * query works against.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    private Application app;
    /**
     * shots numbers the default shot files; toasts is the toast count already reported, so
     * printScreen mentions only a new toast; pageCalls keeps page callback ids distinct.
     */
    private int shots, toasts, pageCalls;
    /** The page's call that waits for the handler's reply: its web view and callback id. */
    private WebView replyView;
    /**
     * pageReply looks for replyId in the last evaluated script, and clears replyView once the
     * reply is printed.
     */
    private String replyId;
    /** The system's picker on screen (ACTION_GET_CONTENT / ACTION_PICK): the activity that asked and its request code. */
    private Activity picker;
    /**
     * While picker is non-null, tap and back go to pick(), and printScreen lists the photos
     * instead of the view tree.
     */
    private int pickerRequest;

    @Test
    public void start() throws Exception {
        // Set before any activity is built, so each activity is created under these qualifiers.
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        app = RuntimeEnvironment.getApplication(); // the manifest's Application, already created by Robolectric
        // the device's part: the user allows the permissions the manifest asks for when the system asks
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest asks for none.
        if (asked != null) shadowOf(app).grantPermissions(asked);
        CameraDevice.install(System.getProperty("camera")); // what the back camera sees
        MediaStoreProvider.install(System.getProperty("album")); // the device's photos
        System.out.println("application: " + app.getClass().getName());
        String override = System.getProperty("activity");
        // With -Dactivity the class is launched through an explicit MAIN/LAUNCHER intent;
        // otherwise the package manager's launch intent is used, which can be null.
        Intent launch = override != null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, override)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) System.out.println("no MAIN/LAUNCHER activity in the manifest: only the Application was started");
        else push(launch, -1);
        // Runs what the first activity posted and picks up activities it started, for example one
        // that forwards at once to another.
        follow();
        printScreen();
        BufferedReader in = System.getProperty("actions") != null
                ? new BufferedReader(new FileReader(System.getProperty("actions")))
                : new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // act and follow are caught separately, so a failing action still lets follow() settle
            // the stack, and one bad line does not end the session.
            try { act(line); } catch (Throwable t) { System.out.println("! error: " + t); }
            try { follow(); } catch (Throwable t) { System.out.println("! app error: " + t); }
            printScreen();
        }
        // Runs once the input ends; the default file is target/start.png.
        System.out.println("screenshot: " + shot(new File(System.getProperty("screenshot", "target/start.png"))).getAbsolutePath());
    }

    private void act(String line) throws Exception {
        // At most three parts, so type keeps the spaces in its text; arg is everything after the
        // first space, e.g. "tap Log in" gives arg "Log in" while w[1] is "Log".
        String[] w = line.split("\\s+", 3);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        // Read before the action, so back goes to the dialog that was showing when the line was
        // read.
        Dialog dialog = dialog();
        switch (w[0]) {
            case "tap": {
                // With the picker showing, the argument is a photo's file name.
                if (picker != null) { pick(arg); break; }
                View v = find(arg);
                if (v == null) { System.out.println("! not found: " + arg); break; }
                View c = v;
                while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
                if (!c.isClickable()) c = v;
                // Like a real touch, a disabled view gets no click.
                if (!c.isEnabled()) { System.out.println("  tapped " + describe(c) + ", which is disabled: not clicked"); break; }
                System.out.println("  tapped " + describe(c) + " clicked=" + c.performClick());
                break;
            }
            case "type": {
                View v = w.length > 1 ? find(w[1]) : null;
                // setText replaces the whole content, and TextWatchers see the change; a missing
                // text clears the field.
                if (v instanceof EditText) ((EditText) v).setText(w.length > 2 ? w[2] : "");
                else System.out.println("! no EditText: " + (w.length > 1 ? w[1] : ""));
                break;
            }
            case "back":
                if (picker != null) pick(null);
                else if (!popups().isEmpty()) { // the popup on top gets the key (a focusable one closes)
                    popups().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    popups().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (dialog != null) dialog.onBackPressed();
                else if (top() != null) top().onBackPressed();
                break;
            case "wait": {
                // The default is 2000 ms. Each round moves the app clock 50 ms and also sleeps 50
                // ms of real time, so a 2000 ms wait runs at most about 20 rounds and moves the
                // app clock about 1000 ms.
                long end = System.currentTimeMillis() + (arg.isEmpty() ? 2000 : Long.parseLong(arg));
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // runs due tasks, advances the app clock
                    follow();
                    // Checked inside the loop, so a reply sent later from a background thread is
                    // still printed.
                    pageReply();
                    Thread.sleep(50); // real time for background threads (network replies)
                }
                break;
            }
            case "shot":
                // Without a name the files are numbered: target/screen-1.png, target/screen-2.png,
                // and so on.
                System.out.println("  wrote " + shot(new File(arg.isEmpty() ? "target/screen-" + (++shots) + ".png" : arg)));
                break;
            case "screen": break;
            // Without JSON the data is "null", which the tokener reads as JSONObject.NULL.
            case "page": page(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : "null"); break;
            case "push": // the vendor channel starts the app's notification-click activity with the message's body
                push(new Intent().setClassName(app, "com.garvivex.learneasy.ui.activity.MfrMessageActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("body", arg), -1);
                break;
            default: System.out.println("! unknown action (tap, type, back, wait, shot, screen, page, push): " + w[0]);
        }
    }

    /** The web page on screen calls the app's bridge handler as its script would: it signals a queued message, and hands the queue over when the app fetches it. */
    private void page(String handler, String json) throws Exception {
        // The first BridgeWebView in roots order, so one in a popup or dialog wins over the
        // activity's.
        List<View> found = new ArrayList<>();
        for (View root : roots()) byClass(root, BridgeWebView.class, found);
        if (found.isEmpty()) { System.out.println("! no web page on screen"); return; }
        WebView web = (WebView) found.get(0);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A non-null startup list means the bridge has not yet seen the page finish;
        // onPageFinished lets it install the page script and send the messages it held back.
        if (((BridgeWebView) web).getStartupMessage() != null) client.onPageFinished(web, web.getUrl()); // the page has loaded
        replyView = web;
        // Shaped like the ids the page script makes: cb_<n>_<time>.
        replyId = "cb_" + (++pageCalls) + "_" + System.currentTimeMillis();
        // nextValue keeps the JSON's type, so an object, array, string, number or null goes to the
        // handler as it was written.
        JSONObject m = new JSONObject().put("handlerName", handler).put("data", new JSONTokener(json).nextValue()).put("callbackId", replyId);
        // The first URL makes the app evaluate _fetchQueue(); Robolectric's WebView records
        // scripts without running them, so the second URL hands over the queue as the page script
        // would.
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(new JSONArray().put(m).toString()));
        // Runs the work the handler posted; a handler that answers at once on the main thread has
        // its reply evaluated here.
        shadowOf(Looper.getMainLooper()).idle();
        // Prints the reply if it is already there; otherwise the wait action keeps checking.
        pageReply();
    }

    /** Prints the handler's reply once the app has sent it to the page. */
    private void pageReply() {
        // Only the latest evaluated script is checked, so the reply must be the last script the
        // app ran.
        String js = replyView == null ? null : shadowOf(replyView).getLastEvaluatedJavascript();
        if (js == null || !js.contains(replyId)) return;
        try {
            // The reply looks like
            // _handleMessageFromNative("{\"responseId\":\"cb_1_...\",\"responseData\":\"ok\"}");
            // the text after the first '(' parses as one JSON string, whose content is the
            // message, and this prints ok.
            JSONObject m = new JSONObject((String) new JSONTokener(js.substring(js.indexOf('(') + 1)).nextValue());
            System.out.println("  page got the reply: " + m.opt("responseData"));
        } catch (Exception e) { System.out.println("  page got: " + js); }
        // Cleared so the same reply is printed only once.
        replyView = null;
    }

    // ---- back stack: follow startActivity / finish like Android's task would ----
    private Activity top() { return stack.isEmpty() ? null : stack.peekLast().ctl.get(); }

    /**
     * requestCode is -1 for a start that waits for no result.
     */
    private void push(Intent intent, int requestCode) throws Exception {
        // A content or photo request made for a result starts no activity: it opens the picker,
        // which pick() answers.
        if ((Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction())) && requestCode >= 0) {
            picker = top(); // the system's picker: one of the device's photos, or none (back)
            pickerRequest = requestCode;
            return;
        }
        Class<? extends Activity> cls;
        try {
            // An explicit component names its class; otherwise the package manager resolves it. A
            // null resolution or an unknown class ends in the catch below.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception e) { System.out.println("  (intent not handled in the app: " + intent + ")"); return; }
        // CLEAR_TASK empties the stack without resuming anything before the new activity is built.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) while (!stack.isEmpty()) pop(false);
        // The launch mode comes from the manifest entry of the class.
        int mode = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        if (mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && stack.stream().anyMatch(e -> e.ctl.get().getClass() == cls)) {
            while (top().getClass() != cls) pop(false); // singleTask: the one instance comes to the front with the new intent
            Entry e = stack.peekLast();
            // Android delivers onNewIntent while the activity is paused, hence pause, newIntent,
            // restart if it was stopped, then resume.
            if (!e.stopped) e.ctl.pause();
            e.ctl.newIntent(intent);
            if (e.stopped) e.ctl.restart();
            e.ctl.resume();
            e.stopped = false;
            System.out.println("  (brought " + cls.getSimpleName() + " to the front)");
            return;
        }
        // In standard mode CLEAR_TOP pops up to and including the existing instance; the loop ends
        // right after the pop whose class is cls, and a fresh one is built below.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(e -> e.ctl.get().getClass() == cls))
            for (Class<?> c = null; c != cls; ) { c = top().getClass(); pop(false); } // standard launch mode: recreate it
        Entry prev = stack.peekLast();
        // The previous activity is paused before the new one is set up and stopped after it, the
        // order Android's task uses.
        if (prev != null && !prev.stopped) prev.ctl.pause();
        Entry e = new Entry();
        e.requestCode = requestCode;
        e.ctl = Robolectric.buildActivity(cls, intent);
        // Only the first activity on the stack reports itself as task root.
        shadowOf(e.ctl.get()).setIsTaskRoot(stack.isEmpty());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        e.ctl.setup();
        stack.addLast(e);
        if (prev != null && !prev.stopped) { prev.ctl.stop(); prev.stopped = true; }
        System.out.println("  (started " + cls.getSimpleName() + ")");
    }

    /** The user picks the photo NAME in the system's picker (null: goes back without one). */
    private void pick(String name) {
        // Matched by exact file name among the device's photos.
        File photo = name == null ? null : MediaStoreProvider.photos().stream().filter(f -> f.getName().equals(name)).findFirst().orElse(null);
        // An unknown name leaves the picker open.
        if (name != null && photo == null) { System.out.println("! no photo " + name); return; }
        Activity asked = picker;
        picker = null;
        // A picked photo gives RESULT_OK with its content uri as data; back gives RESULT_CANCELED
        // and no intent.
        shadowOf(asked).callOnActivityResult(pickerRequest, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                photo == null ? null : new Intent().setData(MediaStoreProvider.uri(photo)));
    }

    /** Removes the top activity; if resumePrev, the one below gets the result and comes back. */
    private void pop(boolean resumePrev) {
        // Steps below follow Android's order: the finished activity pauses, the one below
        // restarts, gets the result, resumes, and then the finished one is stopped and destroyed.
        Entry e = stack.removeLast();
        Activity gone = e.ctl.get();
        if (!e.stopped) e.ctl.pause();
        Entry prev = stack.peekLast();
        if (resumePrev && prev != null && prev.stopped) {
            prev.ctl.restart();
            // Only activities started for a result hand their result code and intent back.
            if (e.requestCode >= 0)
                shadowOf(prev.ctl.get()).callOnActivityResult(e.requestCode, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
            prev.ctl.resume();
            prev.stopped = false;
        }
        destroy(e);
    }

    private void destroy(Entry e) {
        if (!e.stopped) e.ctl.pause().stop();
        // destroy() is the last lifecycle step; the entry is already off the stack here.
        e.ctl.destroy();
        System.out.println("  (finished " + e.ctl.get().getClass().getSimpleName() + ")");
    }

    /** Picks up activities started by the app and drops finished ones, until nothing changes. */
    private void follow() throws Exception {
        // Passes repeat until one changes nothing; each pass first idles the looper so tasks
        // posted by the last lifecycle change run.
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle(); // paused looper: run what the app posted
            changed = false;
            // Takes one started intent per pass, oldest first.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                IntentForResult r = top() != null ? shadowOf(top()).getNextStartedActivityForResult() : null; // same order, same list
                // The start counts as for-result only when both lists hold the very same Intent
                // object.
                push(next, r != null && r.intent == next ? r.requestCode : -1);
                changed = true;
            }
            // A copy, because pop and remove change the stack during the loop.
            for (Entry e : new ArrayList<>(stack))
                if (e.ctl.get().isFinishing() || e.ctl.get().isDestroyed()) {
                    // Only a finished top activity resumes the one below and hands its result; a
                    // finished one further down is just removed and destroyed.
                    if (e == stack.peekLast()) pop(true); else { stack.remove(e); destroy(e); }
                    changed = true;
                }
        }
    }

    // ---- what the screen shows ----
    /** The newest showing dialog that belongs to the foreground activity (or to no activity). */
    private Dialog dialog() {
        // Oldest first, so the loop from the end finds the newest.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            // A dialog whose context leads to no Activity counts as belonging to the foreground.
            if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == top())) return shown.get(i);
        }
        return null;
    }

    /** The showing PopupWindows of the foreground activity (their windows' views), newest first. */
    private List<View> popups() {
        List<View> r = new ArrayList<>();
        // The root views of all attached windows, read from a private field of
        // WindowManagerGlobal; newest last.
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i);
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            // A popup's window root is of a class nested in PopupWindow, so its name starts with
            // PopupWindow's.
            if (v.getClass().getName().startsWith(PopupWindow.class.getName()) && v.isAttachedToWindow() && c == top()) r.add(v);
        }
        return r;
    }

    private List<View> roots() {
        // This order, popups, then dialog, then activity, decides which root find() and page()
        // search first.
        List<View> r = popups();
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) r.add(d.getWindow().getDecorView());
        if (top() != null) r.add(top().getWindow().getDecorView());
        return r;
    }

    private void printScreen() {
        // The picker replaces the whole screen listing.
        if (picker != null) {
            System.out.println("== the system's picker, the device's photos (tap one, or back): "
                    + MediaStoreProvider.photos().stream().map(File::getName).collect(Collectors.joining(", ")));
            return;
        }
        if (top() == null) System.out.println("== no activity on screen");
        else {
            // The stack from oldest to newest, joined with " > ".
            String path = stack.stream().map(e -> e.ctl.get().getClass().getSimpleName()).collect(Collectors.joining(" > "));
            System.out.println("== " + top().getClass().getName() + "   [stack: " + path + "]");
            walk(top().getWindow().getDecorView(), "  ");
        }
        Dialog d = dialog();
        if (d != null) { System.out.println("  -- dialog " + d.getClass().getSimpleName() + ":"); walk(d.getWindow().getDecorView(), "    "); }
        for (View p : popups()) { System.out.println("  -- popup:"); walk(p, "    "); }
        // Comparing with the count already reported prints each new toast once; when several show
        // in one step only the latest is printed.
        if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: \"" + toastText(ShadowToast.getLatestToast()) + "\"");
        toasts = ShadowToast.shownToastCount();
    }

    /** A toast's text, also of toasts that show their own view (blankj's ToastUtils). */
    private static String toastText(Toast t) {
        // A toast with its own view has no shadow text, so the non-empty texts of its TextViews
        // are joined with spaces.
        if (ShadowToast.getTextOfLatestToast() != null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<View> texts = new ArrayList<>();
        byClass(t.getView(), TextView.class, texts);
        return texts.stream().map(v -> ((TextView) v).getText().toString()).filter(x -> !x.isEmpty()).collect(Collectors.joining(" "));
    }

    private void walk(View v, String indent) {
        // A view that is not visible hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView && ((WebView) v).getUrl() != null) System.out.println(indent + describe(v) + " page " + ((WebView) v).getUrl());
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) System.out.println(indent + describe(t));
            else if (t instanceof EditText && t.getHint() != null) System.out.println(indent + describe(t) + " (hint \"" + t.getHint() + "\")");
        }
        // Children keep the same indent, so the listing is flat.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), indent);
    }

    private static String idName(View v) {
        // A view without an id, or whose id has no resource entry, shows as "-".
        try { return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "-"; }
    }

    private String describe(View v) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return idName(v) + " [" + v.getClass().getSimpleName() + "]" + text;
    }

    /** By id entry name, then exact text (ignoring case, buttons show all-caps), then text contains, then class or id name[#n]; dialog first. */
    private View find(String key) {
        // Each mode searches every root before the next mode starts, so an id match in the
        // activity beats a text match in a dialog.
        for (int mode = 0; mode < 3; mode++)
            for (View root : roots()) { View v = find(root, key, mode); if (v != null) return v; }
        String[] cls = key.split("#");
        List<View> all = new ArrayList<>();
        for (View root : roots()) byClass(root, cls[0], all);
        // #n is 1-based, e.g. "Button#2" is the second visible Button in roots order; out of range
        // gives null, and a non-number after # throws.
        int n = cls.length > 1 ? Integer.parseInt(cls[1]) : 1;
        return n >= 1 && n <= all.size() ? all.get(n - 1) : null;
    }

    private static void byClass(View v, Object name, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A Class also matches subclasses; a name must equal the simple class name or the id entry
        // name.
        if (name instanceof Class ? ((Class<?>) name).isInstance(v) : v.getClass().getSimpleName().equals(name) || idName(v).equals(name)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) byClass(((ViewGroup) v).getChildAt(i), name, out);
    }

    private View find(View v, String key, int mode) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // Mode 0 compares the id name, mode 1 the whole text ignoring case, mode 2 looks for the
        // key inside the text ignoring case; empty text never matches.
        if (mode == 0 ? key.equals(idName(v)) : text != null && !text.isEmpty()
                && (mode == 1 ? text.equalsIgnoreCase(key) : text.toLowerCase().contains(key.toLowerCase()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), key, mode);
            if (f != null) return f;
        }
        return null;
    }

    // ---- screenshot: activity window, its popups where they show, dimmed, dialog window centred on top ----
    private File shot(File out) throws IOException {
        // The bitmap is the size of the display.
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0xFFFFFFFF);
        if (top() != null) draw(top().getWindow().getDecorView(), canvas, w, h, false);
        List<View> popups = popups();
        // popups() is newest first; reversed, older popups are drawn first and newer ones over
        // them.
        Collections.reverse(popups); // the newest on top
        for (View p : popups) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p.getLayoutParams();
            int save = canvas.save();
            // A popup window's x and y in its layout params are its offset on screen.
            canvas.translate(lp.x, lp.y);
            p.draw(canvas);
            canvas.restoreToCount(save);
        }
        Dialog d = dialog();
        // A translucent black layer dims what is below before the dialog is drawn.
        if (d != null) { canvas.drawColor(0x99000000); draw(d.getWindow().getDecorView(), canvas, w, h, true); }
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        return out;
    }

    private void draw(View root, Canvas canvas, int w, int h, boolean wrap) {
        // Layout runs only for a view that is unmeasured or waits for layout; a dialog is measured
        // at most 90 percent of the width so it wraps its content.
        if (root.getWidth() == 0 || root.getHeight() == 0 || root.isLayoutRequested()) {
            int mode = wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
            root.measure(View.MeasureSpec.makeMeasureSpec(wrap ? w * 9 / 10 : w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        int save = canvas.save();
        // Centred horizontally; a dialog also vertically. E.g. width 1080 and a dialog 972 px wide
        // shifts it by 54 px.
        canvas.translate((w - root.getWidth()) / 2f, wrap ? (h - root.getHeight()) / 2f : 0);
        root.draw(canvas);
        canvas.restoreToCount(save);
    }

    public static void main(String[] args) {
        // Robolectric then instruments the Android classes at run time instead of using
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Start.class);
        // Prints each failing test's stack trace, since JUnitCore reports failures without
        // printing them.
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.out.flush();
        // Robolectric leaves non-daemon threads behind: the JVM would wait for them forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

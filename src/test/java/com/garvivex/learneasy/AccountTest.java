/*
 * Drives the account and settings screens with Robolectric, against the StubServer that AppTest
 * starts, while logged in as one phone number. Each test taps views as a user would and runs the
 * main looper (settle, waitUntil). It then checks the result twice: on screen, and by asking the
 * server directly with post, which sends the session stored in Sp. Screens opened by a tap are
 * built with follow, which asserts which activity was started. tap and tapText idle the main
 * looper after clicking so the posted click handling runs.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.ui.activity.AboutUsActivity;
import com.garvivex.learneasy.ui.activity.ChangeNickNameActivity;
import com.garvivex.learneasy.ui.activity.ChangePhoneActivity;
import com.garvivex.learneasy.ui.activity.CodeActivity;
import com.garvivex.learneasy.ui.activity.ContactActivity;
import com.garvivex.learneasy.ui.activity.FeedbackActivity;
import com.garvivex.learneasy.ui.activity.LogoutActivity;
import com.garvivex.learneasy.ui.activity.PermissionManagerActivity;
import com.garvivex.learneasy.ui.activity.PersonalActivity;
import com.garvivex.learneasy.ui.activity.SettingActivity;
import com.garvivex.learneasy.ui.activity.SubjectManagerActivity;
import com.garvivex.learneasy.widget.TextTextArrowLayout;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's children, subjects, profile, account and settings, against the stand-in server. */
public class AccountTest extends AppTest {
    @Before
    public void logIn() throws Exception {
        // AppTest.logIn stores the new session in Sp, so both the app and post act for this
        // account.
        logIn("13800138000");
    }

    /** The home tab's grade dialog switches the grade, and its child list picks another child. */
    @Test
    public void homeTabSwitchesGradeAndChild() throws Exception {
        // Adds a second child named 小明 at grade 8 and keeps its id to compare with Sp after the
        // switch.
        int other = post("api/user/saveChild.do", "childName", "小明", "grade", "8").getAsJsonObject().get("id").getAsInt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        TextView user = main.findViewById(R.id.tvUser);
        tap(user);
        settle();
        // The grade choices sit in the latest dialog, so the search starts at that dialog's decor
        // view.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "五年级");
        settle();
        // The first class entry must report grade 5 after 五年级 is picked, and the label must begin
        // with the same text.
        assertEquals(5, post("api/user/classManage.do").getAsJsonObject().getAsJsonArray("classList").get(0).getAsJsonObject().get("grade").getAsInt());
        assertTrue(user.getText().toString(), user.getText().toString().startsWith("五年级"));

        tap(user);
        settle();
        // llChild inside the grade dialog opens a second dialog that lists the children.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llChild));
        settle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小明");
        settle();
        // Picking 小明 makes its id the current child in Sp. The label then reads "初二 小明" for the
        // child saved with grade 8.
        assertEquals(other, Sp.INSTANCE.getChildId());
        assertEquals("初二 小明", user.getText().toString());
    }

    /** A subject is taken off the home page, a new one is created, and renaming it opens a dialog so titled. */
    @Test
    public void subjectsHideAndCreate() throws Exception {
        Activity subjects = Robolectric.buildActivity(SubjectManagerActivity.class).setup().get();
        settle();
        View shown = subjects.findViewById(R.id.recyclerView);
        // The list's first TextView is taken as the name of the first subject.
        String first = views(shown, TextView.class).get(0).getText().toString();
        // findViewById returns the first ivTag under the list, which belongs to the same first
        // row.
        tap(shown.findViewById(R.id.ivTag));
        settle();
        // The name is wrapped in quotes so that it cannot match part of a longer subject name in
        // the JSON text.
        assertTrue(post("api/user/queryAllCourse.do").getAsJsonObject().get("noHomepageCourseList").toString().contains("\"" + first + "\""));

        // The "自定义科目" entry in the add list opens the creation dialog checked on the next line.
        tapText(subjects.findViewById(R.id.recyclerViewAdd), "自定义科目");
        Dialog create = ShadowDialog.getLatestDialog();
        assertEquals("新建科目", ((TextView) create.findViewById(R.id.tvTitle)).getText().toString());
        ((EditText) create.findViewById(R.id.edtName)).setText("书法");
        tap(create.findViewById(R.id.tvSave));
        settle();
        assertTrue(post("api/user/queryAllCourse.do").getAsJsonObject().get("homepageCourseList").toString().contains("\"书法\""));

        View edit = null;
        // Walks up from the TextView showing 书法 through its parents until an ancestor contains
        // ivEdit, which finds the new subject's row. If nothing shows 书法, get throws.
        for (View v = views(shown, TextView.class).stream().filter(t -> "书法".contentEquals(t.getText())).findFirst().get(); edit == null; v = (View) v.getParent())
            edit = v.findViewById(R.id.ivEdit);
        assertTrue(edit.isShown());
        tap(edit);
        assertEquals("重命名", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    /** After login the profile tab shows the name and account number the server holds. */
    @Test
    public void profileShowsTheServersNameAndAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Switches to the profile tab through the bottom bar's 我的 entry.
        tapText(main.findViewById(R.id.oneBottomLayout), "我的");
        settle();
        JsonObject centre = post("api/user/myCentre.do").getAsJsonObject();
        assertEquals(centre.get("username").getAsString(), ((TextView) main.findViewById(R.id.nickName)).getText().toString());
        // endsWith is used because the account view may put other text before the number.
        assertTrue(((TextView) main.findViewById(R.id.account)).getText().toString().endsWith(centre.get("jiujiuNo").getAsString()));
    }

    /** An unknown exchange code is refused with the server's reason and grants nothing. */
    @Test
    public void unknownExchangeCodeIsRefused() throws Exception {
        Activity code = Robolectric.buildActivity(CodeActivity.class).setup().get();
        ((EditText) code.findViewById(R.id.edtCode)).setText("NOSUCHCODE");
        tap(code.findViewById(R.id.tvSave));
        settle();
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the screen open.
        assertFalse(code.isFinishing());
        JsonObject centre = post("api/user/myCentre.do").getAsJsonObject();
        assertFalse(centre.get("vip").getAsBoolean());
        // The server may leave authExpire out or set it to JSON null, and both count as no grant.
        assertTrue(centre.get("authExpire") == null || centre.get("authExpire").isJsonNull());
    }

    /** The nickname changed from the personal page is the server's and shows on that page. */
    @Test
    public void nicknameChanges() throws Exception {
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        tap(personal.get().findViewById(R.id.ttlChangeNickName));
        // follow fails unless the tap started ChangeNickNameActivity, then builds that screen from
        // the started intent.
        Activity nick = follow(ChangeNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.edtNickName)).setText("小明妈妈");
        tap(nick.findViewById(R.id.tvSave));
        settle();
        assertTrue(nick.isFinishing());
        assertEquals("小明妈妈", post("api/user/myCentre.do").getAsJsonObject().get("username").getAsString());
        // The personal page goes through pause and resume, so the check covers what it shows after
        // coming back from the nickname screen.
        personal.pause().resume();
        TextView right = ((TextTextArrowLayout) personal.get().findViewById(R.id.ttlChangeNickName)).getTvRightName();
        assertEquals("小明妈妈", right.getText().toString());
        assertTrue(right.isShown());
    }

    /** A wrong code is refused with the server's message, the right one binds the new number, which then logs in to the same account. */
    @Test
    public void boundPhoneChangesAndLogsIn() throws Exception {
        // The account number is read before the phone change, to prove that the new number logs in
        // to the same account.
        String account = post("api/user/myCentre.do").getAsJsonObject().get("jiujiuNo").getAsString();
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        tap(personal.get().findViewById(R.id.ttlBindPhone));
        Activity change = follow(ChangePhoneActivity.class);
        ((EditText) change.findViewById(R.id.edtPhone)).setText("13900139000");
        // The server prints the SMS code on standard output, so output is captured while the code
        // is requested. The finally block restores it even if the tap throws.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            tap(change.findViewById(R.id.getCode));
            settle();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("SMS to 13900139000: code (\\d+)").matcher(console.toString());
        assertTrue("the server sends a code", code.find());
        ((EditText) change.findViewById(R.id.edtCode)).setText("0000".equals(code.group(1)) ? "1111" : "0000");
        tap(change.findViewById(R.id.tvSave));
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.edtCode)).setText(code.group(1));
        tap(change.findViewById(R.id.tvSave));
        settle();
        assertTrue(change.isFinishing());
        personal.pause().resume();
        // After the resume, the bind-phone row shows the new number.
        assertEquals("13900139000", ((TextTextArrowLayout) personal.get().findViewById(R.id.ttlBindPhone)).getRightName());

        // AppTest.logIn sends the SMS to the new number and stores the new session in Sp,
        // replacing the old one.
        logIn("13900139000");
        assertEquals(account, post("api/user/myCentre.do").getAsJsonObject().get("jiujiuNo").getAsString());
    }

    /** Signing out clears the login; cancelling the account deletes it only on 确定注销, not on 取消. */
    @Test
    public void signOutAndCancelTheAccount() throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting.findViewById(R.id.btnSignOut));
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm);
        assertEquals("确定", confirm.getText().toString());
        tap(confirm);
        // Sign-out leaves an empty token in Sp and starts MainActivity.
        assertEquals("", Sp.INSTANCE.getLoginToken());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Logs in again and keeps the session, so it can be reused after the account is deleted.
        String session = logIn("13800138000");
        tap(setting.findViewById(R.id.ttlLogout));
        Activity logout = follow(LogoutActivity.class);
        tap(logout.findViewById(R.id.tvLogout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tvCancel)).getText().toString());
        tap(dialog.findViewById(R.id.tvCancel));
        settle();
        // post returns a non-null content only while the server still knows the session's account.
        assertNotNull("取消 keeps the account", post("api/user/myCentre.do"));

        tap(logout.findViewById(R.id.tvLogout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        settle();
        assertEquals("", Sp.INSTANCE.getLoginToken());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Cancelling the account cleared Sp's token, so the old session is put back. post sends
        // Sp's token, and a null content then means the account is gone.
        Sp.INSTANCE.setLoginToken(session);
        assertNull("确定注销 deletes the account", post("api/user/myCentre.do"));
    }

    /** The permission screen shows whether each permission is granted. */
    @Test
    public void permissionScreenShowsEachState() throws Exception {
        // Permission states are set before the screen is built, so its first read sees camera
        // granted and storage denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity permissions = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
        TextView camera = ((TextTextArrowLayout) permissions.findViewById(R.id.ttaCamera)).getTvRightName();
        TextView storage = ((TextTextArrowLayout) permissions.findViewById(R.id.ttaStorage)).getTvRightName();
        assertEquals("已开启", camera.getText().toString());
        assertEquals("未开启", storage.getText().toString());
        assertTrue(camera.isShown() && storage.isShown());
    }

    /** Contact us and feedback show the server's pictures; about us opens each agreement. */
    @Test
    public void helpPages() throws Exception {
        Activity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // waitUntil returns silently after 30 s, so the same condition is asserted again to fail
        // when the pictures never arrive.
        waitUntil(() -> picture(contact, R.id.cardView1) && picture(contact, R.id.cardView2));
        assertTrue(picture(contact, R.id.cardView1) && picture(contact, R.id.cardView2));
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        waitUntil(() -> picture(feedback, R.id.cardView));
        assertTrue(picture(feedback, R.id.cardView));

        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // pages[i] belongs to rows[i]. The two arrays must keep the same length and order.
        String[] pages = {"user-service", "privacy-policy", "information-collection", "sdk-list", "permission-list"};
        int[] rows = {R.id.ttlAgreement, R.id.ttlPrivacy, R.id.ttlInformation, R.id.ttlSdk, R.id.ttlPermission};
        for (int i = 0; i < rows.length; i++) {
            tap(about.findViewById(rows[i]));
            settle();
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each row must start a screen whose url extra ends in "/<page>.html".
            assertTrue(pages[i], page.getStringExtra("url").endsWith("/" + pages[i] + ".html"));
        }
    }

    /** Taps V and runs the main looper, where the app's debounced click listeners act. */
    private static void tap(View v) {
        v.performClick();
        // idle runs everything the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the card's picture has arrived. */
    private static boolean picture(Activity a, int card) {
        // The picture sits in the card's ivQrCode and has no drawable until it has loaded.
        return ((ImageView) a.findViewById(card).findViewById(R.id.ivQrCode)).getDrawable() != null;
    }

    /** Taps what shows TEXT under ROOT, as a user's finger would: the nearest view that takes the tap. */
    private static void tapText(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            // contentEquals compares against any CharSequence, including styled text.
            if (!text.contentEquals(t.getText())) continue;
            View v = t;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            tap(v);
            return;
        }
        // Reached only when no TextView under root shows the text. When several match, only the
        // first in layout order is tapped.
        throw new AssertionError("nothing shows " + text);
    }
}

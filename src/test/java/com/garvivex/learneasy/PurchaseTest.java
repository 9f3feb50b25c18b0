/*
 * Exercises the purchase screens against the stub server under Robolectric, with the same account
 * logged in before each test. Orders are read through reflection from the server's private
 * "store": orders() copies the order map's values, and assertOrder checks the last one for product
 * id, pay method and UNPAID status. myCentre is then asked to confirm that the vip flag stayed
 * false. The WeChat test turns SDK responses into bundles, delivers them with MMessageActV2 to the
 * entry activities, and collects the PayEvents they post through a registered subscriber.
 */
package com.garvivex.learneasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.garvivex.common.utils.Sp;
import com.garvivex.learneasy.basic.BasicMemberProductActivity;
import com.garvivex.learneasy.ui.activity.AiAnswerQuestionActivity;
import com.garvivex.learneasy.ui.activity.AiDetailActivity;
import com.garvivex.learneasy.ui.activity.PayWanliuActivity;
import com.garvivex.learneasy.ui.activity.UnifiedVipProductActivity;
import com.garvivex.learneasy.ui.activity.ZhongshenActivity;
import com.garvivex.learneasy.wxapi.WXEntryActivity;
import com.garvivex.learneasy.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import event.PayEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AI chat time, VIP (and the basic membership) and the lifetime upgrade are ordered and stay unpaid (the billing stand-in); the AI records; WeChat's answers. */
public class PurchaseTest extends AppTest {
    @Before
    public void logIn() throws Exception {
        // The same phone number is logged in before each test.
        logIn("13800138017");
    }

    @Test
    public void aiChatTimeIsOrderedUnpaidAndTheRecordsListed() throws Exception {
        Activity ai = Robolectric.buildActivity(AiAnswerQuestionActivity.class).setup().get();
        settle();
        assertEquals("AI答疑500次", ((TextView) ai.findViewById(R.id.tvTitle3)).getText().toString());
        // The third product and the second pay method are chosen; the order below records them as
        // product 33 by wxpay.
        ai.findViewById(R.id.group3).performClick();
        ai.findViewById(R.id.groupPay2).performClick();
        ai.findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> !orders().isEmpty());
        assertOrder(33, "wxpay");
        ai.findViewById(R.id.group4).performClick(); // alipay alone: the method shown is the one sent
        ai.findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> orders().size() == 2);
        assertOrder(34, "alipay");
        // Orders stay unpaid, so chatTime is still 10 on the server and the screen shows 10/10.
        assertEquals(10, post("api/user/myCentre.do").getAsJsonObject().get("chatTime").getAsInt());
        assertEquals("剩余次数:10/10", ((TextView) ai.findViewById(R.id.tvRemainCount)).getText().toString());

        // a second record of the day: a code the operator issues (test code alone), redeemed at the server
        JsonObject code = new JsonObject();
        // Adds a redeemable code to the seed's exchangeCodes list through reflection, then redeems
        // it, so the record list gains a second entry.
        code.addProperty("code", "AI5");
        code.addProperty("chatTime", 5);
        code.addProperty("desc", "AI答疑5次");
        ((JsonObject) field(field(server, "store"), "seed")).getAsJsonArray("exchangeCodes").add(code);
        post("api/externalActivity/exchange.do", "authCode", "AI5");
        ai.findViewById(R.id.tv_detail).performClick();
        Activity detail = follow(AiDetailActivity.class);
        // Collects the shown tv_name rows in display order: the redeemed code first, then the
        // new-user grant.
        List<String> rows = views(detail.findViewById(R.id.recyclerView), TextView.class).stream()
                .filter(v -> v.getId() == R.id.tv_name && v.isShown()).map(v -> v.getText().toString()).collect(Collectors.toList());
        assertEquals(List.of("兑换码 AI5", "新用户赠送"), rows);
    }

    @Test
    public void vipIsOrderedAfterTheAgreementNotGrantedAndClosingOpensRetention() throws Exception {
        Activity vip = Robolectric.buildActivity(UnifiedVipProductActivity.class).setup().get();
        settle();
        // Option titles are read in displayed order, and hidden ones are skipped.
        List<String> options = views(vip.findViewById(R.id.uvpOptionStack), TextView.class).stream()
                .filter(v -> v.getId() == R.id.optTitle && v.isShown()).map(v -> v.getText().toString()).collect(Collectors.toList());
        assertEquals(List.of("3年卡", "年卡", "连续包季", "连续包月"), options);
        vip.findViewById(R.id.uvpPayWepay).performClick();
        vip.findViewById(R.id.uvpConfirm).performClick();
        settle();
        // Without the agreement ticked, confirming only shows a toast and places no order.
        assertEquals("请先阅读并同意会员服务协议", ShadowToast.getTextOfLatestToast());
        assertTrue("no order without the agreement", orders().isEmpty());
        vip.findViewById(R.id.uvpAgreementRow).performClick();
        vip.findViewById(R.id.uvpConfirm).performClick();
        waitUntil(() -> !orders().isEmpty());
        assertEquals(1, orders().size());
        assertOrder(1, "wxpay");
        // Both the server and the app's local Sp flag still report no VIP.
        assertFalse(post("api/user/myCentre.do").getAsJsonObject().get("vip").getAsBoolean());
        assertFalse(Sp.INSTANCE.getVip());

        // Closing the screen opens the retention screen and finishes the VIP screen.
        vip.findViewById(R.id.uvpClose).performClick();
        Activity retention = follow(PayWanliuActivity.class);
        assertTrue(vip.isFinishing());
        // The retention image loads asynchronously, so the test waits until the ImageView has a
        // drawable.
        waitUntil(() -> ((ImageView) retention.findViewById(R.id.background)).getDrawable() != null);
        assertTrue("the retention image shows", ((ImageView) retention.findViewById(R.id.background)).getDrawable() != null);

        // a product with a first price is ordered at that price, as its option shows
        Activity monthlyVip = Robolectric.buildActivity(UnifiedVipProductActivity.class).setup().get();
        settle();
        // Climbs two parents from the "连续包月" title to the option view that takes the click.
        View monthly = (View) views(monthlyVip.findViewById(R.id.uvpOptionStack), TextView.class).stream()
                .filter(v -> v.getId() == R.id.optTitle && "连续包月".contentEquals(v.getText())).findFirst().get().getParent().getParent();
        monthly.performClick();
        // The option's description leads with the first-month price, and the order below must
        // carry that same amount, "9.9".
        assertTrue(((TextView) monthly.findViewById(R.id.optDesc)).getText().toString().startsWith("首月 ¥9.9 "));
        monthlyVip.findViewById(R.id.uvpConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick(); // 同意并继续 the auto-renewal
        waitUntil(() -> orders().size() == 2);
        assertOrder(4, "alipay");
        // Like assertOrder, get(1) takes the copied map values' order as the order in which they
        // were placed.
        assertEquals("9.9", orders().get(1).get("amount"));

        // a basic member's cashier lists the basic products and orders one, unpaid
        Activity basic = Robolectric.buildActivity(BasicMemberProductActivity.class).setup().get();
        settle();
        // The basic cashier's llOption holds exactly two TextViews.
        List<TextView> basics = views(basic.findViewById(R.id.llOption), TextView.class);
        assertEquals(2, basics.size());
        assertTrue(basics.get(0).getText().toString().startsWith("基础会员1年  ¥99"));
        basic.findViewById(R.id.ivCheck).performClick();
        basic.findViewById(R.id.tvConfirm).performClick();
        waitUntil(() -> orders().size() == 3);
        assertOrder(41, "alipay");
        assertFalse(post("api/user/myCentre.do").getAsJsonObject().get("vip").getAsBoolean());
    }

    @Test
    public void lifetimeUpgradeOrdersItsProductUnpaid() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // loads the app's config: the upgrade button's text
        settle();
        Activity upgrade = Robolectric.buildActivity(ZhongshenActivity.class).setup().get();
        settle();
        TextView confirm = upgrade.findViewById(R.id.confirm);
        assertEquals("补差价升级终身会员", confirm.getText().toString());
        // A line count of 1 shows that the button's text fits on one line.
        assertEquals("the button holds its text on one line", 1, confirm.getLineCount());
        confirm.performClick();
        waitUntil(() -> !orders().isEmpty());
        assertOrder(19, "alipay");
        assertFalse(post("api/user/myCentre.do").getAsJsonObject().get("vip").getAsBoolean());
    }

    @Test
    public void wechatPayResultBecomesThePayEventAndCloses() throws Exception {
        PayEvents events = new PayEvents();
        EventBus.getDefault().register(events);
        try {
            // Each result code is delivered in turn, and each entry screen must finish after
            // handling it.
            for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
                PayResp resp = new PayResp();
                resp.errCode = code;
                assertTrue(fromWechat(resp, WXPayEntryActivity.class).isFinishing());
            }
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus for later tests.
            EventBus.getDefault().unregister(events);
        }
        // OK becomes 1002 with null, cancel becomes 1005 with "cancel", and a communication error
        // becomes 1005 with "fail"; the comparison relies on PayEvent's equals and on posting
        // order.
        assertEquals(List.of(new PayEvent(1002, null), new PayEvent(1005, "cancel"), new PayEvent(1005, "fail")), events.got);

        assertTrue("the share answer closes the entry screen", fromWechat(new SendMessageToWX.Resp(), WXEntryActivity.class).isFinishing());
    }

    /** WeChat answers the app as its SDK sends: the response's bundle to the app's entry screen, which opens. */
    private static <T extends Activity> T fromWechat(BaseResp resp, Class<T> entry) throws Exception {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, such as errCode, into the bundle that the entry
        // activity reads.
        resp.toBundle(bundle);
        // The SDK's messages carry this token entry with this value.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return follow(entry);
    }

    /** The app's pay events, as they are posted. */
    public static class PayEvents {
        /**
         * Events are added in posting order; with EventBus's default posting thread mode, on()
         * runs during post() itself.
         */
        final List<PayEvent> got = new ArrayList<>();

        @Subscribe
        public void on(PayEvent e) {
            got.add(e);
        }
    }

    /** The server's newest order is for PRODUCT by PAYMETHOD and unpaid. */
    private void assertOrder(int product, String paymethod) {
        List<Map<String, Object>> orders = orders();
        // The last entry in the copied values is taken as the newest order.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(product, order.get("productId"));
        assertEquals(paymethod, order.get("paymethod"));
        assertEquals("UNPAID", order.get("status"));
    }

    /** The server's orders (its billing record). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> orders() {
        try {
            // The values are copied into a new list, so later orders do not change a list already
            // returned.
            return new ArrayList<>(((Map<String, Map<String, Object>>) field(field(server, "store"), "orders")).values());
        } catch (Exception e) {
            // Checked reflection exceptions are wrapped, so orders() can be called inside
            // waitUntil lambdas.
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, and
        // setAccessible lets private fields be read.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

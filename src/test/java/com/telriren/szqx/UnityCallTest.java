/*
 * Sends JSON messages to a freshly set-up PlatformActivity through Launch.unity and checks two
 * outputs. The first is the replies Unity would get, read from the UnityPlayer log; the second is
 * the calls reaching the SDK classes, read from their own log tags. Replies go to SDKHelper's
 * SDKCallCS or SDKCallLua, and JSON replies are parsed after cutting off that prefix. Tests that
 * change the channel type or the payment result restore the default in finally, so tests that
 * follow start from channel 0 and unpaid.
 */
package com.telriren.szqx;

import static android.os.Looper.getMainLooper;
import static com.telriren.szqx.AppStartTest.logs;
import static com.telriren.szqx.Launch.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bgwlkjxiaomi.Extend;
import com.bgwlkjxiaomi.Payment;
import com.bgwlkjxiaomi.Platform;
import com.bgwlkjxiaomi.notifier.ExitNotifier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityCallTest {

    /**
     * Role fields shared by PAY and the role report, so both tests can expect the same serverName,
     * gameRoleID and gameRoleName in GameRoleInfo.
     */
    private static final String ROLE = "\"roleName\":\"云游\",\"roleID\":\"10001\",\"serverName\":\"一区\"";
    /**
     * A complete SDKPAY message. amount 6 is expected to show as count=6 and amount=6.0 in
     * OrderInfo, orderId as cpOrderID, extInfo as extrasParams, and yuanbao 0 as gameBalance=0.
     */
    private static final String PAY = "{\"methodName\":\"SDKPAY\",\"amount\":6,\"produceName\":\"60玉璧\","
            + "\"produceDesc\":\"六十玉璧\",\"produceId\":\"item6\",\"yuanbao\":0,\"orderId\":\"CP1\",\"serverId\":\"1\","
            + "\"roleLevel\":\"12\",\"roleVip\":\"2\",\"extInfo\":\"ext1\"," + ROLE + "}";

    private PlatformActivity platform;

    @Before
    public void startPlatform() {
        // Each test gets its own platform, which the @Before step leaves as the activity
        // Launch.unity delivers to.
        platform = Robolectric.buildActivity(PlatformActivity.class).setup().get();
    }

    /** What Unity received through UnityPlayer.UnitySendMessage. */
    private static List<String> sent() {
        // Each entry reads "gameObject method message" joined by spaces, for example SDKHelper
        // SDKCallLua followed by the JSON.
        return logs("UnityPlayer");
    }

    @Test
    public void subPackageNameAppendsAPositiveChannel() throws Exception {
        // With channel 0 the bare name ANSZQXMB comes back, and with channel 12 the number is
        // appended as ANSZQXMB12.
        unity("{\"methodName\":\"GetSubPackageName\"}");
        Extend.getInstance().setChannelType(12);
        try {
            unity("{\"methodName\":\"GetSubPackageName\"}");
        } finally {
            Extend.getInstance().setChannelType(0);
        }
        assertEquals(List.of("SDKHelper SDKCallCS {\"SubPackageName\":\"ANSZQXMB\"}",
                "SDKHelper SDKCallCS {\"SubPackageName\":\"ANSZQXMB12\"}"), sent());
    }

    @Test
    public void sdkAwakeAnswersInitSdkComplete() throws Exception {
        unity("{\"methodName\":\"SDKAwake\"}");
        // The reply is the only UnityPlayer entry, and its JSON starts right after the fixed
        // prefix.
        JSONObject answer = new JSONObject(sent().get(0).substring("SDKHelper SDKCallLua ".length()));
        assertEquals("InitSDKComplete", answer.getString("methodName"));
        assertEquals("ANSZQXMB", answer.getString("packageName"));
        assertEquals("szqxmb_10000", answer.getString("subApk"));
    }

    @Test
    public void sdkInitStartsSdkAndBugly() throws Exception {
        // Init is expected to log the product code and key under Sdk, a success line under
        // HaoXinSdk, and at least one CrashReport entry.
        unity("{\"methodName\":\"HXSDKInit\"}");
        assertTrue(logs("Sdk").contains("init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY"));
        assertTrue(logs("HaoXinSdk").contains("初始化成功"));
        assertFalse(ShadowLog.getLogsForTag("CrashReport").isEmpty());
    }

    @Test
    public void loginWaitsForInitThenChecksRealName() throws Exception {
        // Login before init produces neither a User log nor a reply, so the request is held back.
        unity("{\"methodName\":\"HXLogin\"}");
        assertTrue(logs("User").isEmpty());
        assertTrue(sent().isEmpty());

        // Init's success is posted to the main looper, and once Launch.unity idles it the held
        // login runs and replies.
        unity("{\"methodName\":\"HXSDKInit\"}");
        JSONObject answer = new JSONObject(sent().get(0).substring("SDKHelper SDKCallLua ".length()));
        assertEquals("LoginCallback", answer.getString("methodName"));
        // platform_id in the reply must equal the uid that User logged, proving the reply
        // describes that login.
        assertEquals(List.of("login " + answer.getString("platform_id")), logs("User"));
        assertFalse(answer.getString("token").isEmpty());
        // The first json entry carries the same uid, which ties the real-name check to the account
        // just logged in.
        assertTrue(logs("json").get(0).contains("\"uid\":\"" + answer.getString("platform_id") + "\""));
    }

    @Test
    public void roleReportReachesSdk() throws Exception {
        // level maps to gameUserLevel, guild_name to partyName and yuanbao to gameBalance. Only
        // the prefix up to roleCreateTime is compared.
        unity("{\"methodName\":\"OnGameLoginComplete\",\"level\":\"12\",\"guild_name\":\"青云\",\"vipLevel\":\"2\","
                + "\"yuanbao\":\"300\",\"serverID\":\"1\"," + ROLE + "}");
        String role = logs("User").get(0);
        assertTrue(role, role.startsWith("setGameRoleInfo GameRoleInfo{serverID=1, serverName=一区, gameRoleID=10001, "
                + "gameRoleName=云游, gameUserLevel=12, vipLevel=2, gameBalance=300, partyName=青云, roleCreateTime="));
    }

    @Test
    public void payAnswersUnpaidOrPaid() throws Exception {
        // Payment.pay replies only through a registered pay notifier, so init runs before the
        // first order.
        unity("{\"methodName\":\"HXSDKInit\"}");
        unity(PAY);
        String order = logs("Payment").get(0);
        assertTrue(order, order.startsWith("pay OrderInfo{cpOrderID=CP1, goodsName=60玉璧, goodsDesc=六十玉璧, count=6, "
                + "amount=6.0, goodsID=item6, extrasParams=ext1} GameRoleInfo{serverID=1, serverName=一区, "
                + "gameRoleID=10001, gameRoleName=云游, gameUserLevel=12, vipLevel=2, gameBalance=0, partyName="));
        // Paid orders reply with ret 0 and unpaid ones with ret -1, and the flag is reset in
        // finally even if the call throws.
        Payment.getInstance().setPaid(true);
        try {
            unity(PAY);
        } finally {
            Payment.getInstance().setPaid(false);
        }
        // Exactly two PayCallback replies are expected, carrying only ret.
        assertEquals(List.of("SDKHelper SDKCallLua {\"methodName\":\"PayCallback\",\"ret\":-1}",
                "SDKHelper SDKCallLua {\"methodName\":\"PayCallback\",\"ret\":0}"), sent());
    }

    @Test
    public void missingFieldOrUnknownMethodGetsNoReply() throws Exception {
        unity("{\"methodName\":\"HXSDKInit\"}");
        // With extInfo renamed, SDKPAY lacks a field it reads, so nothing reaches Payment and no
        // reply is sent, just as with an unknown method name.
        unity(PAY.replace("\"extInfo\"", "\"extra\""));
        unity("{\"methodName\":\"HXUnknown\"}");
        assertTrue(logs("Payment").isEmpty());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void switchAccountLogsOut() throws Exception {
        unity("{\"methodName\":\"HXSDKInit\"}");
        // Switching account is expected to log out of User and reply with LogoutCallback alone,
        // with no new login.
        unity("{\"methodName\":\"HXSwitchAccount\"}");
        assertEquals(List.of("logout"), logs("User"));
        assertEquals(List.of("SDKHelper SDKCallLua {\"methodName\":\"LogoutCallback\"}"), sent());
    }

    @Test
    public void backKeyConfirmsThenExitsSdk() throws Exception {
        // The app's ExitNotifier calls System.exit, which would end the test JVM: stop at Sdk.exit.
        final boolean[] exited = {false};
        // Platform holds one exit notifier, so setting it after setup replaces the one the
        // platform registered.
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exited[0] = true;
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
        // Back is consumed (true) and opens a confirmation dialog instead of closing the activity.
        assertTrue(platform.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // Nothing exits before the positive button is clicked.
        assertFalse(exited[0]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle in case the exit step is posted to the main looper rather than run in the click.
        shadowOf(getMainLooper()).idle();
        assertTrue(exited[0]);
    }
}

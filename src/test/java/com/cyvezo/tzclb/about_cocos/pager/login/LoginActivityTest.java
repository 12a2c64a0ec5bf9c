/*
 * Runs the WeChat login end to end. The login page sends an auth request through the open SDK to
 * the com.tencent.mm package, and the test answers by starting WXEntryActivity with a signed
 * response carrying a code and the same state. setUp sets the WeChat channel, turns the ui_status
 * preference on and registers a com.tencent.mm package, so the SDK finds WeChat installed. The
 * other tests check that nothing is sent before the agreement box is ticked and that the button
 * animation stops with the activity.
 */
package com.cyvezo.tzclb.about_cocos.pager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import backend.BackendRule;
import com.android.base.helper.ClipboardUtils;
import com.android.base.helper.Pref;
import com.cyvezo.tzclb.R;
import com.cyvezo.tzclb.api.UserApi;
import com.cyvezo.tzclb.application.App;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xy.wechat.wxapi.WXEntryActivity;
import com.xy.wechat.wxapi.WxManager;

import backend.Store;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the open SDK ships Java 7 classes without stack maps; instrumenting them has their frames computed
@Config(application = App.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class LoginActivityTest {

    @Rule public final BackendRule backend = new BackendRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // what start-up leaves behind on a WeChat channel with the UI on
        App.configRemb().withChannel("wechat");
        Pref.edit().putBoolean("ui_status", true).commit();
        // An otherwise empty PackageInfo named com.tencent.mm is enough for the package manager to
        // list WeChat as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The auth request the open SDK handed to WeChat, or null. */
    private Intent sentToWeChat() {
        Intent intent;
        // Drains the application's queue of started activities, skipping other intents, and
        // returns the first one aimed at the WeChat package.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /** What WeChat sends back to <package>.wxapi.WXEntryActivity after the user agrees. */
    private Intent weChatAnswer(String code, String state) {
        // Fills an auth response with ERR_OK, the code and the state, then writes it into a Bundle
        // through the SDK's own toBundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 638067200;
        // Besides the response extras, the intent carries the message content, sdkVersion, sending
        // package and a checksum computed over those three. These let WXEntryActivity take the
        // intent as WeChat's answer.
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void weChatCodeLogsInSavesKeyBindsInviterAndOpensGame() {
        // an inviter's id on the clipboard is bound after the login
        Store.User inviter = Store.byKey(UserApi.register().blockingFirst().getAccessKey());
        ClipboardUtils.copy(String.valueOf(inviter.id));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement must be ticked first; without it the WeChat tap sends nothing, as the next
        // test checks.
        login.findViewById(R.id.agree_text).performClick();
        login.findViewById(R.id.img_wechat_login).performClick();

        Intent auth = sentToWeChat();
        assertNotNull(auth);
        // The request's state must equal WxManager's auth state, which is the same value the
        // answer carries back.
        assertEquals(WxManager.getAuthState(), auth.getStringExtra("_wxapi_sendauth_req_state"));

        // create() alone is enough: WXEntryActivity handles the answer while being created. It
        // logs in with the code and binds the inviter taken from the clipboard.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer("wx-code-1", WxManager.getAuthState())).create();

        String key = App.user().getAccessKey();
        assertNotNull(key);
        assertEquals("wx-code-1", Store.byKey(key).wxCode);
        // The inviter id copied before login ends up as the new user's inviterId.
        assertEquals(Long.valueOf(inviter.id), Store.byKey(key).inviterId);
        assertEquals(AppActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void untickedAgreementSendsNothingToWeChat() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.img_wechat_login).performClick();

        assertNull(sentToWeChat());
        assertFalse(login.isFinishing());
        // Destroying the screen ends the running button pulse with it.
        screen.destroy();
    }

    @Test
    public void leavingTheScreenStopsTheButtonPulse() {
        // left unshown: Robolectric plays an endless animator only once, and no frame ends it here
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).create().start().resume();
        Animator pulse = screen.get().getAnim();
        assertTrue(pulse.isStarted());
        // Pause, stop and destroy run in lifecycle order, and after them the pulse is no longer
        // started.
        screen.pause().stop().destroy();
        assertFalse(pulse.isStarted());
    }
}

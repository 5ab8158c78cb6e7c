/*
 * Checks how the two payment paths the page starts through WebViewManage report back. WeChat Pay
 * leaves as an activity start that the test decodes and then answers by sending PayResp messages
 * into WXPayEntryActivity. Alipay answers come from PayTaskAnswer, which one test switches to paid
 * and back. A third test listens on the default EventBus for the Alipay failure posted by PayUtils
 * and the event from ShareUtils' share.
 */
package com.obdemex.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.alipay.sdk.app.PayTaskAnswer;
import com.alnonia.durui.wxapi.WXPayEntryActivity;
import com.obdemex.smt.kytool.EventBusType;
import com.obdemex.smt.third.PayUtils;
import com.obdemex.smt.third.ShareUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends H5Case {

    @Test
    public void weChatPayRequestsThePayAndItsResultsReachThePage() {
        // A fake WeChat package whose metadata names a pay entry class, so the started intent must
        // target "wx.Pay".
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "wx.Pay");
        shadowOf(app.getPackageManager()).installPackage(wx);
        page.pay("{\"appId\":\"a\",\"partnerId\":\"p\",\"prepayId\":\"r\",\"packageValue\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        Intent toWx = shadowOf(app).getNextStartedActivity();
        assertEquals("wx.Pay", toWx.getComponent().getClassName());
        PayReq req = new PayReq();
        // Rebuilding a PayReq from the intent extras proves each JSON field given to pay reached
        // the matching request field.
        req.fromBundle(toWx.getExtras());
        assertEquals("a p r Sign=WXPay n 1 s", req.appId + " " + req.partnerId + " " + req.prepayId + " "
                + req.packageValue + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign);
        // errCode 0, -1 and -2 are sent in turn, and the page must get payBack with 1, 0 and 2;
        // for example, code -1 ends as javascript:payBack('0').
        int[] codes = {0, -1, -2};
        String[] back = {"1", "0", "2"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            // Target, content and token extra make the message one that MMessageActV2.send
            // accepts, and send must return true.
            args.content = "weixin://sendresp?appid=" + MyApplication.WX_APP_ID;
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            assertTrue(MMessageActV2.send(app, args));
            // Creating WXPayEntryActivity from the started intent delivers the response that ends
            // in payBack.
            Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
            assertEquals("javascript:payBack('" + back[i] + "')", url());
        }
    }

    @Test
    public void alipayAnswersReachThePage() throws Exception {
        page.payAli("order");
        // With no paid answer set, payAli reports 0. The answer is not there at once, so waitFor
        // pumps the looper until it is.
        waitFor(() -> "javascript:payBackAli('0')".equals(url()), 3000);
        PayTaskAnswer.paid(true);
        try {
            page.payAli("order");
            waitFor(() -> "javascript:payBackAli('1')".equals(url()), 3000);
        } finally {
            // Reset in finally so the paid answer, set through a static call, does not carry into
            // other tests.
            PayTaskAnswer.paid(false);
        }
    }

    /**
     * Records each EventBusType posted while registered; the list's toString gives the text
     * compared below.
     */
    public static class Events {
        final List<EventBusType> got = new ArrayList<>();

        @Subscribe
        public void on(EventBusType event) {
            got.add(event);
        }
    }

    @Test
    public void payZfbPostsTheFailureAndShowShareTestSharesFromTheApp() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            PayUtils.create().payZfb(ac, "order");
            waitFor(() -> !events.got.isEmpty(), 3000);
            assertEquals("[zfb_pay_fail]", events.got.toString());
            // The third argument is empty; the first becomes the subject and the second plus a
            // newline and the URL becomes the text.
            ShareUtils.getIntance().showShareTest(ac, "T", "I", "", "http://u");
            Intent chooser = shadowOf(app).getNextStartedActivity();
            // The share is started through the application context, which Android only allows with
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("T", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("I\nhttp://u", sent.getStringExtra(Intent.EXTRA_TEXT));
            // share_success follows the earlier failure event once the chooser has started.
            assertEquals("[zfb_pay_fail, share_success]", events.got.toString());
        } finally {
            // Unregistered in finally so this subscriber does not stay on the default bus for
            // later tests.
            EventBus.getDefault().unregister(events);
        }
    }
}

/*
 * Receives the WeChat SDK's callback intent, both when the activity starts and when it is reused,
 * and hands it to the shared WX_API, which calls back onResp. onResp turns the result code into
 * one EventBus event and closes the screen, so the screen lasts for a single result. WX_API is set
 * by MyApplication.initThird, which must have run before any intent arrives.
 */
package com.alnonia.durui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdemex.smt.MyApplication;
import com.obdemex.smt.kytool.EventBusType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat delivers pay results here; they are posted for H5WebViewAc, which passes them to the page.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.WX_API.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        MyApplication.WX_API.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // OK, user cancel and ERR_COMM each get their own event; every other code falls through to
        // wx_pay_erro.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) EventBus.getDefault().post(EventBusType.wx_pay_ok);
        else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) EventBus.getDefault().post(EventBusType.wx_pay_cancle);
        else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) EventBus.getDefault().post(EventBusType.wx_pay_fail);
        else EventBus.getDefault().post(EventBusType.wx_pay_erro);
        finish();
    }
}

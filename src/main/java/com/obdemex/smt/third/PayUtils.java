/*
 * Starts third-party payments and turns their outcomes into app events. payWx builds a WeChat
 * PayReq from fields of a JSON string and sends it through the app-wide WeChat API, returning
 * nothing. payZfb runs the blocking Alipay payV2 call on a new thread, then posts the result map
 * to the instance handler with what 306. The handler maps resultStatus to an EventBus event for
 * subscribers. One shared instance comes from create(), so every Alipay result goes through the
 * same handler.
 */
package com.obdemex.smt.third;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.obdemex.smt.MyApplication;
import com.obdemex.smt.kytool.EventBusType;
import com.rallerel.library.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {


    static PayUtils pay;
    /**
     * Returns the shared instance, creating it on the first call; later calls reuse it and its
     * handler.
     */
    public static PayUtils create(){
        if (pay== null)
            pay = new PayUtils();
        return pay;
    }

    /*
    * 第三方支付
    * */
    public void payWx(FragmentActivity act, String payinfo) {
        PayReq request = new PayReq();
        // Each PayReq field is read by key from the payinfo JSON string, so the keys must match
        // the ones read here.
        request.appId = StringUtils.getJsonString(payinfo, "appId");
        request.partnerId = StringUtils.getJsonString(payinfo, "partnerId");
        request.prepayId = StringUtils.getJsonString(payinfo, "prepayId");
        request.packageValue = StringUtils.getJsonString(payinfo, "packageValue");
        request.nonceStr = StringUtils.getJsonString(payinfo, "nonceStr");
        request.timeStamp = StringUtils.getJsonString(payinfo, "timeStamp");
        request.sign = StringUtils.getJsonString(payinfo, "sign");
        // The payment outcome is not returned by this method.
        MyApplication.WX_API.sendReq(request);

    }

    public void payZfb(final FragmentActivity act, final String payinfo) {
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(act);
                // payV2 blocks until the Alipay flow ends, which is why this runs on a separate
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(payinfo, true);


                Message msg = new Message();
                // 306 tags the message so handleMessage can pick out the Alipay result.
                msg.what = 306;
                msg.obj = result;
                // Hands the map from the worker thread to the handler's thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * The no-argument constructor binds this handler to the Looper of the thread that constructed
     * PayUtils, which is the thread that first called create().
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 306: {
                    Map<String, String> result = (Map<String, String>) msg.obj;

                    // 9000 posts zfb_pay_ok, 6001 zfb_pay_cancle and 4000 zfb_pay_fail; 6002 and
                    // any other or missing status post zfb_pay_erro.
                    String resultStatus = result.get("resultStatus");
                    if ("6001".equals(resultStatus))EventBus.getDefault().post(EventBusType.zfb_pay_cancle);
                    else if ("4000".equals(resultStatus))EventBus.getDefault().post(EventBusType.zfb_pay_fail);
                    else if ("9000".equals(resultStatus))EventBus.getDefault().post(EventBusType.zfb_pay_ok);
                    else if ("6002".equals(resultStatus))EventBus.getDefault().post(EventBusType.zfb_pay_erro);
                    else EventBus.getDefault().post(EventBusType.zfb_pay_erro);
                }
                break;
            }
        }
    };
}

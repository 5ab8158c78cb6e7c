/*
 * Wraps MobSDK's one-key share panel behind one shared instance. init must register the
 * Application with MobSDK before a share is shown. Both show methods configure an OnekeyShare with
 * title, text, image and link, then show it. Both attach the same listener, which logs each
 * outcome and posts it as an EventBus event. H5WebViewAc turns those events into shareBack codes
 * for the web page.
 */
package com.obdemex.smt.third;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obdemex.smt.kytool.EventBusType;
import com.mob.MobSDK;
import com.rallerel.library.utils.LogUtils;
import com.rallerel.library.utils.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享工具类
 */

public class ShareUtils {
    static ShareUtils shareUtils;
    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static ShareUtils getIntance() {
        if (shareUtils == null) {
            shareUtils = new ShareUtils();
        }
        return shareUtils;
    }
    static String LOCATION_PATH = Environment.getExternalStorageDirectory().getPath() + "/share/";
    /**
     * Registers the Application with MobSDK; showShareTest later shows through MobSDK.getContext()
     * instead of the caller's context.
     */
    public void init(Application app) {
        MobSDK.init(app);
    }

    /**
     * 显示分享界面
     *
     * @param context context
     */
    public void showShare(Context context, String title, String reAvc, String imgUrl, String url) {
        OnekeyShare showShare = new OnekeyShare();

        // Turns off SSO for platform authorization in this share.
        showShare.disableSSOWhenAuthorize();
        showShare.setTitle(title);
        // The same url is used both as the title link and as the share link.
        showShare.setTitleUrl(url);
        showShare.setText(reAvc);

        // The image URL goes through getDefaultMsg with an empty default, while showShareTest
        // passes imgUrl unchanged.
        showShare.setImageUrl(StringUtils.getDefaultMsg(imgUrl, ""));
        showShare.setUrl(url);

        showShare.setCallback(listener);
        // 启动分享GUI
        showShare.show(context);
    }


    public void showShareTest(Context context, String title, String reAvc, String imgUrl, String url) {
        OnekeyShare showShare = new OnekeyShare();
        showShare.setTitle(title);
        showShare.setDisappearShareToast(true);
        showShare.setText(reAvc);
        showShare.setCallback(listener);
        showShare.setImageUrl(imgUrl);
        showShare.setUrl(url);
        // Shown with MobSDK's stored context rather than the context argument.
        showShare.show(MobSDK.getContext());
    }

    /**
     * Each outcome posts one event: share_success on complete, share_error on error, share_cancle
     * on cancel.
     */
    PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtils.d("======分享==onComplete==");
            EventBus.getDefault().post(EventBusType.share_success);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.d("======分享==onError==");
            EventBus.getDefault().post(EventBusType.share_error);


        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtils.d("======分享==onCancel==");
            EventBus.getDefault().post(EventBusType.share_cancle);
        }
    };
}

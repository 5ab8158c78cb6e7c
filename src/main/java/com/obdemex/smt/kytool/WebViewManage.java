/*
 * Connects an Android WebView page to native features. The Builder applies WebView settings and
 * installs both clients, and create() wraps the result in a WebViewManage. show() then registers
 * that object as a JavaScript interface under the builder's name and loads the URL. Page script
 * calls the @JavascriptInterface methods, and results go back as javascript: URLs that call fixed
 * page functions. Features that need runtime permissions pass a message code to requestPermissions
 * and resume through the handler once access is granted.
 */
package com.obdemex.smt.kytool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.obdemex.smt.MyApplication;
import com.obdemex.smt.third.PayUtils;
import com.obdemex.smt.third.ShareUtils;
import com.lib.lib_ui.act.MyTakePhotoAct;
import com.lib.lib_ui.factory.DialogFactory;
import com.lib.lib_ui.listener.OkOrCancleClickListener;
import com.rallerel.library.utils.AppTool;
import com.rallerel.library.utils.IntentUtils;
import com.rallerel.library.utils.LogUtils;
import com.rallerel.library.utils.StringUtils;
import com.rallerel.library.view.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class WebViewManage {
    /**
     * Holds the activity, WebView, start URL and interface name that the bridge methods read on
     * every call.
     */
    Builder builder;

    public WebViewManage(Builder builder) {
        this.builder = builder;
    }

    /**
     * Does nothing without a builder. The interface is registered before loadUrl because an
     * injected object only appears to pages loaded after registration, so the first page can call
     * it.
     */
    public void show() {
        if (builder != null) {
            builder.webView.addJavascriptInterface(this, builder.h5Obj);
            builder.webView.loadUrl(builder.url);
        }
    }

    /*********************************************H5界面调用Android界面*****************************************/
    @JavascriptInterface
    public void test() {
        // The boolean from the dialog listener goes straight to testBack, where it picks which
        // page callback runs.
        DialogFactory.showTwoBtnDialog(builder.activity, "提示", "H5调用Android原生的无参test方法", "回调H5有参", "回调H5无参", new OkOrCancleClickListener() {
            @Override
            public void callBack(boolean type) {
                testBack(type);
            }
        });
    }

    @JavascriptInterface
    public void test(String info) {
        // Same dialog as the no-argument test(), with the page's argument appended to the message
        // text.
        DialogFactory.showTwoBtnDialog(builder.activity, "提示", "H5调用Android原生的有参test方法,参数:" + info, "回调H5有参", "回调H5无参", new OkOrCancleClickListener() {
            @Override
            public void callBack(boolean type) {
                testBack(type);
            }
        });
    }

    /**
     * A true value calls the page's testBack123 with a fixed string literal. A false value calls
     * testBack() with no arguments.
     */
    public void testBack(boolean isArgs) {
        if (isArgs) {
            builder.webView.loadUrl("javascript:testBack123('我是从安卓原生过来的')");
        } else {
            builder.webView.loadUrl("javascript:testBack()");
        }
    }

    /**
     * 跳去客服QQ
     */
    @JavascriptInterface
    public void openQQ(String qqKfNum) {
        // Only strings that StringUtils.isNum accepts reach joinQQGroup; any other value shows an
        // error toast instead.
        if (StringUtils.isNum(qqKfNum)) {
            AppTool.joinQQGroup(builder.activity, qqKfNum);
        } else {
            ToastUtil.toastError(builder.activity, "QQ号码错误");
        }
    }


    /**
     * 第三方登录,传入参数1:微信登录
     */
    @JavascriptInterface
    public void thirdLogin(int type) {
        // Only type 1 is handled. Any other value shows a "not yet available" toast and sends
        // nothing back to the page.
        switch (type) {
            case 1:
                // Uses the app-wide API object from MyApplication. When the app is not installed,
                // the method returns before building any request.
                IWXAPI api = MyApplication.WX_API;
                if (!api.isWXAppInstalled()) {
                    // 提醒用户没有按照微信
                    ToastUtil.toastInfo(builder.activity, "请先安装微信");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                //登录结果返回
                api.handleIntent(builder.activity.getIntent(), new IWXAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq baseReq) {
                        LogUtils.e("====onReq====");
                    }

                    @Override
                    public void onResp(BaseResp baseResp) {
                        LogUtils.e("====onResp====");
                        switch (baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                // The empty data string makes openid, nickname and headimgurl
                                // whatever getJsonString returns for missing keys.
                                thirdLoginBack(1, 3, "");
                                break;
                            case BaseResp.ErrCode.ERR_OK:
                                ToastUtil.toastInfo(builder.activity, ((SendAuth.Resp) baseResp).code);
                                break;
                        }

                    }
                });
                break;
            default:
                ToastUtil.toast(builder.activity, "此平台暂未开发");
        }
    }

    /**
     * 第三方登录回调
     */
    public void thirdLoginBack(int type, int statue, String data) {
        // Reads openid, nickname and headimgurl from the data JSON text and adds type and statue.
        // The object's text is passed through quote() so the page receives one JS string literal
        // that it must parse itself. For example, (1, 3, "") becomes
        // javascript:thirdLoginBack("{\"type\":1,\"statue\":3,...}").
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("statue", statue);
            object.put("openid", StringUtils.getJsonString(data, "openid"));
            object.put("nickname", StringUtils.getJsonString(data, "nickname"));
            object.put("headimgurl", StringUtils.getJsonString(data, "headimgurl"));

            builder.webView.loadUrl("javascript:thirdLoginBack(" + JSONObject.quote(object.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.toastError(builder.activity, "第三方登录回调异常");
        }

    }

    /**
     * Keeps the share payload while a permission request is pending, so handler code 18 can replay
     * share() with it. It is cleared once sharing actually starts.
     */
    String curShareData;

    /**
     * 分享， data:{ title: 标题,info:描述, img:图片地址, url:分享链接 }
     */
    @JavascriptInterface
    public void share(String data) {
        // Sharing only starts when storage write access is held. Missing fields fall back to
        // defaults; for example, data without "title" shares with the default title text. Without
        // the permission, the payload is stored and code 18 is requested.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            curShareData = "";
            //true表示包含了打开权限
            String title = StringUtils.getJsonString(data, "title", "标题");
            String info = StringUtils.getJsonString(data, "info", "分享内容");
            String img = StringUtils.getJsonString(data, "img", "");
            String url = StringUtils.getJsonString(data, "url", "https://app.example");

            ShareUtils.getIntance().showShare(builder.activity, title, info, img, url);
        } else {
            //没有打开读写sd卡的权限,请先打开
            curShareData = data;
            requestPermissions(18, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Reports whether the activity currently holds all the listed permissions.
     */
    boolean hasPermissions(String... permissions) {
        return AndPermission.hasPermissions(builder.activity, permissions);
    }

    /**
     * type is the handler code that resumes the feature once every permission is granted. On
     * denial, code 20 is sent if any permission is marked always-denied, which leads to the
     * settings dialog, and code 19 otherwise. For example, share() passes 18; after a grant, the
     * handler calls share(curShareData), which now passes the check.
     */
    void requestPermissions(int type, String... permissions) {
        AndPermission.with(builder.activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> perlist) {
                        //权限全部通过
                        handler.sendEmptyMessage(type);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> perlist) {
                if (AndPermission.hasAlwaysDeniedPermission(builder.activity, perlist)) {
                    handler.sendEmptyMessage(20);
                } else {
                    handler.sendEmptyMessage(19);
                }
            }
        }).start();
    }

    /**
     * Created with the manager, so messages run on that thread's looper. Codes 19 and 20 report
     * denial. Codes 16, 17 and 18 re-enter openPhone, openAddressBook and share, and each of those
     * checks its permission again before acting.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 19) {
                ToastUtil.toast(builder.activity, "权限被拒绝，功能无法使用");
            } else if (msg.what == 20) {
                // Only the listener's true value opens the system settings; the other choice
                // simply closes the dialog.
                DialogFactory.showTwoBtnDialog(builder.activity, "提示", "部分权限被禁止,应用无法正常使用!\n是否立即开通权限", "开通权限", "取消", new OkOrCancleClickListener() {
                    @Override
                    public void callBack(boolean type) {
                        if (type) {
                            IntentUtils.openSystemSetting(builder.activity);
                        }
                    }
                });
            } else if (msg.what == 18) {
                //开通了权限，去分享
                share(curShareData);
            } else if (msg.what == 17) {
                //开通了权限，去打开通讯录
                openAddressBook();
            } else if (msg.what == 16) {
                //开通了权限，去获取相册
                openPhone();
            }
        }
    };

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        // Only strings that StringUtils.isNum accepts are dialled; anything else shows an error
        // toast.
        if (StringUtils.isNum(phone)) {
            IntentUtils.callPhone(builder.activity, phone);
        } else {
            ToastUtil.toastError(builder.activity, "电话号码错误");
        }
    }

    /**
     * 分享回调
     */
    public void shareBack(int statue, String data) {
        // Sends {statue, info} to the page's shareBack as one quoted JSON string, the same way
        // thirdLoginBack does.
        LogUtils.d("===分享回调======" + statue + "====" + data);
        JSONObject object = new JSONObject();
        try {
            object.put("statue", statue);
            object.put("info", data);
            builder.webView.loadUrl("javascript:shareBack(" + JSONObject.quote(object.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.toastError(builder.activity, "分享回调异常");
        }

    }

    /**
     * 支付, 将支付需要的参数原样传过来
     */
    @JavascriptInterface
    public void pay(String data) {
        // Passes the page's payment parameters to PayUtils unchanged; this method neither parses
        // nor checks them.
        PayUtils.create().payWx(builder.activity, data);
    }


    /**
     * 支付回调
     */
    public void payBack(int statue) {
        LogUtils.d("===支付状态回调======" + statue);
        // The status number is placed inside single quotes, so the page's payBack receives a
        // string such as '1' rather than a number.
        builder.webView.loadUrl("javascript:payBack('" + statue + "')");
    }

    /**
     * 支付宝支付
     */
    @JavascriptInterface
    public void payAli(final String orderInfo) {
        // PayTask.payV2 blocks until payment ends, so it runs on a new thread. The result map is
        // posted as message 306 to mHandler, which calls payBackAli on the handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(builder.activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 306;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Like payBack, the status reaches the page as a quoted string.
     */
    public void payBackAli(int statue) {
        LogUtils.d("===支付状态回调======" + statue);
        builder.webView.loadUrl("javascript:payBackAli('" + statue + "')");
    }

    /**
     * Maps the payment resultStatus to a page status. "9000" gives 1, "6001" gives 2, and every
     * other value, including "4000", "6002" and a missing key, gives 0.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 306) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;
                String resultStatus = result.get("resultStatus");
                if ("6001".equals(resultStatus)) {
                    payBackAli(2);
                } else if ("4000".equals(resultStatus)) {
                    payBackAli(0);
                } else if ("9000".equals(resultStatus)) {
                    payBackAli(1);
                } else if ("6002".equals(resultStatus)) {
                    payBackAli(0);
                } else {
                    payBackAli(0);
                }
            }
        }
    };


    /**
     * 打开手机通讯录
     */
    @JavascriptInterface
    public void openAddressBook() {
        // Opens the contacts only with READ_CONTACTS granted. Otherwise it requests that
        // permission with code 17, and the handler calls this method again after a grant.
        if (hasPermissions(Manifest.permission.READ_CONTACTS)) {
            //true表示包含了打开权限
            IntentUtils.openBook(builder.activity);
        } else {
            //没有打开通讯录的权限,请先打开
            requestPermissions(17, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * 通讯录回调, data
     */
    public void openAddressBookBack(String data) {
        LogUtils.d("===通讯录回调数据======" + data);

        // The contact data goes through quote(), so it reaches the page as a single JS string
        // literal whatever characters it holds.
        builder.webView.loadUrl("javascript:openAddressBookBack(" + JSONObject.quote(data) + ")");
    }

    @JavascriptInterface
    public void openPhone() {

        // Both read and write storage access must be held. Otherwise both are requested with code
        // 16, and the handler calls this method again after a grant.
        if (hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //true表示包含了打开权限
            MyTakePhotoAct.openPhoto(builder.activity, 1);
        } else {
            //没有打开 相册的权限,请先打开
            requestPermissions(16, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 打开系统照相机
     */
    @JavascriptInterface
    public void openCamera() {
        // Unlike openPhone, this method makes no permission check before opening the camera.
        MyTakePhotoAct.openCamer(builder.activity);
    }

    /**
     * 选中图片返回,  路径
     */
    public void imageChosseBack(String data) {
        LogUtils.d("===图片获取======" + data);

        // The image path is quoted into a JS string literal for the page's imageChosseBack.
        builder.webView.loadUrl("javascript:imageChosseBack(" + JSONObject.quote(data) + ")");
    }

    /**
     * 选中图片返回,  Base64编码
     */
    public void imageChosseBase64Back(String data) {
        LogUtils.d("===图片获取======" + data);

        // The Base64 text goes through quote() before it reaches the page's imageChosseBase64Back.
        builder.webView.loadUrl("javascript:imageChosseBase64Back(" + JSONObject.quote(data) + ")");
    }

    /***************************************************Webview处理**********************************************/


    public static class Builder {
        /**
         * Used for dialogs, toasts, intents and permission requests, and as the payment SDK's host
         * activity.
         */
        FragmentActivity activity;
        String url, h5Obj;
        /**
         * JavaScript is on unless setJavaScriptEnabled(false) is called before create().
         */
        boolean isJavaScriptEnabled = true;
        WebView webView;
        ValueCallback mUploadCallbackAboveL;

        public Builder(FragmentActivity act) {
            this.activity = act;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setName(String h5Obj) {
            this.h5Obj = h5Obj;
            return this;
        }

        public Builder setJavaScriptEnabled(boolean isJavaScriptEnabled) {
            this.isJavaScriptEnabled = isJavaScriptEnabled;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }


        /**
         * The WebView must be set before create(), since settings and clients are applied only
         * when it is non-null. A manager is still returned if it is null. The URL is read again at
         * each navigation, so setUrl may run later but must run before links are followed.
         */
        public WebViewManage create() {
            if (webView != null) {
                webView.getSettings().setUseWideViewPort(true);//支持viewport
                webView.getSettings().setLoadWithOverviewMode(true);//缩小内容以适应屏幕
                // LOAD_NO_CACHE makes the WebView fetch pages from the network instead of its
                // cache.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置webView的缓存
                webView.getSettings().setJavaScriptEnabled(isJavaScriptEnabled);//

                webView.getSettings().setAllowFileAccess(true);//设置可以访问文件

                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置允许
                // JS弹窗
                webView.getSettings().setDomStorageEnabled(true);// 设置适应Html5 重点是这个设置
                webView.getSettings().setDatabaseEnabled(true);//设置数据库
                webView.getSettings().setAppCacheEnabled(true);//应用可以有缓存
                webView.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
                webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式

                //webview 缩放控制======================================================================
                webView.getSettings().setSupportZoom(true);//设置支持缩放
                webView.getSettings().setBuiltInZoomControls(true);//设置显示一些缩放控制
                webView.getSettings().setDisplayZoomControls(false);

                webView.setVerticalScrollBarEnabled(false);  //  垂直不显示
                webView.setHorizontalScrollBarEnabled(false);  //  水平不显示
                // The mixed-content setting exists only from API 21; compatibility mode lets some
                // insecure subresources load inside secure pages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

                initWebViewClient();
                initWebChromeClient();
            }

            return new WebViewManage(this);
        }


        private void initWebChromeClient() {
            // Every override here only defers to the base class, so default alert and file-chooser
            // handling applies.
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                    return super.onJsAlert(view, url, message, result);
                }

                //For Android 5.0+
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        WebChromeClient.FileChooserParams fileChooserParams) {

                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            });
        }

        private void initWebViewClient() {

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only the web app's own origin opens here, where the bridge is; other links open outside.
                    Uri home = Uri.parse(Builder.this.url), to = Uri.parse(url);
                    if (TextUtils.equals(home.getScheme(), to.getScheme()) && TextUtils.equals(home.getAuthority(), to.getAuthority()))
                        return super.shouldOverrideUrlLoading(view, url);
                    // If no activity can handle the intent, the exception is only logged. The
                    // method still returns true, so the WebView does not load that URL either.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, to));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // The base implementation cancels the failed load. Then, from API 21, mixed
                    // content is switched to never allowed for later loads in this WebView.
                    super.onReceivedSslError(view, sslErrorHandler, sslError);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                }
            });
        }
    }

}

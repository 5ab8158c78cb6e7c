/*
 * Hosts a WebView that loads BASE_URL through WebViewManage, which exposes a bridge named
 * "android" to the page. Native results reach the page only through manage callbacks. Payment,
 * WeChat login and share outcomes arrive as EventBus events in getEvent. Contact picks and photos
 * arrive in onActivityResult, and photos are uploaded first so the page gets a URL. The back key
 * walks the web history before the activity handles it.
 */
package com.obdemex.smt.ui;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.jph.takephoto.model.TImage;
import com.obdemex.smt.R;
import com.obdemex.smt.http.HttpHelp;
import com.obdemex.smt.kytool.EventBusType;
import com.obdemex.smt.kytool.SharePreUtils;
import com.obdemex.smt.kytool.WebViewManage;
import com.lib.lib_ui.act.MyTakePhotoAct;
import com.lib.lib_ui.factory.DialogFactory;
import com.rallerel.library.base.BaseWebviewAc;
import com.rallerel.library.bitmap.ImageLoadUtil;
import com.rallerel.library.config.ToastStatue;
import com.rallerel.library.http.listern.StringCallBack;
import com.rallerel.library.utils.IntentUtils;
import com.rallerel.library.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5WebViewAc extends BaseWebviewAc {
    public static final String DEFALUT_IMG = "";
    private static final String BASE_URL = "https://app.example";
    WebViewManage manage;

    @Override
    public int getHeadLayoutId() {
        return -1;
    }

    @Override
    public int getLayoutWebviewId() {
        return R.layout.ac_h5_webview;
    }

    @Override
    public void initView() {
        super.initView();
        initWeb();
    }

    void initWeb() {
        // webView is an inherited field that onKeyDown reads, so it must be set here before any
        // key event.
        webView = findViewId(R.id.webview);


        // manage must exist before any event or activity result arrives, since getEvent and the
        // contact branch call it without a null check.
        manage = new WebViewManage.Builder(this)
                .setName("android")
                .setUrl(BASE_URL)
                .setWebView(webView)
                .create();
        manage.show();


        Button btn_1 = findViewId(R.id.btn_1);
        Button btn_2 = findViewId(R.id.btn_2);
        iv = findViewId(R.id.iv);
        // Both buttons and the preview image start hidden; the buttons call testBack with false
        // and true.
        btn_1.setVisibility(View.GONE);
        btn_2.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manage.testBack(false);
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manage.testBack(true);
            }
        });


    }

    /**
     * Preview image; upload loads the uploaded URL into it.
     */
    ImageView iv;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //【按键被点击时】
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack())   //是否触发按键为back键
        {
            webView.goBack();
            // Goes back one page in web history and skips super, so the default back handling does
            // not run while history remains.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Runs on the main thread and uses separate chains for payment, login and share, so one event
     * reaches at most one chain. Codes are 1 for success, 0 for fail or error, 2 for cancel; for
     * example, wx_pay_cancle calls payBack(2) and share_error calls shareBack(0, "分享失败").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventBusType event) {
        if (event == EventBusType.wx_pay_ok) manage.payBack(1);
        else if (event == EventBusType.wx_pay_fail) manage.payBack(0);
        else if (event == EventBusType.wx_pay_cancle) manage.payBack(2);
        else if (event == EventBusType.wx_pay_erro) manage.payBack(0);
        if (event == EventBusType.wx_login) {
            // A non-empty stored wx_login value gives thirdLoginBack(1, 1, value); an empty one
            // gives thirdLoginBack(1, 2, value).
            String wxLogin = SharePreUtils.getValueInfo(this, "wx_login");
            if (!TextUtils.isEmpty(wxLogin)) manage.thirdLoginBack(1, 1, wxLogin);
            else manage.thirdLoginBack(1, 2, wxLogin);
        }
        if (event == EventBusType.share_success) manage.shareBack(1, "分享成功");
        else if (event == EventBusType.share_error) manage.shareBack(0, "分享失败");
        else if (event == EventBusType.share_cancle) manage.shareBack(2, "分享取消");
    }

    /**
     * Uploads a picked image and returns its URL to the page; the loading dialog is dismissed on
     * both success and failure.
     */
    void upload(String imagePath) {
        log("==filePath====" +imagePath);
        File file =new File(imagePath);
        if (!file.exists()){
            toast("图片错误，请联系开发人员",ToastStatue.error);
            return;
        }
        DialogFactory.loadDialog(this,"上传中...");
        HttpHelp.upload(file, new StringCallBack() {
            @Override
            public void onSuccess(String code, String sMsg, String value) {
                log("===onSuccess===" + value);
                DialogFactory.dismiss();
                // The URL is read from the response JSON under "no_use"; an empty or missing value
                // is treated as a failed upload.
                String url = StringUtils.getJsonString(value, "no_use");
                if (!TextUtils.isEmpty(url)){
                    if (manage!= null){
                        ImageLoadUtil.loadHttpImage(url, iv);
                        manage.imageChosseBack(url);
                    }else toast("管理对象异常");
                }else toast("图片上传失败" ,ToastStatue.error);
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the base callback handles the error, and the page gets no image
                // callback.
                super.onFail(code, msg);
                DialogFactory.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getBookInfo gives the phone number at index 0 and the name at 1; they reach the page as
        // a one-element array such as [{"name":...,"tel":...}].
        if (requestCode == IntentUtils.OPEN_BOOK_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String[] tels = IntentUtils.getBookInfo(this, data.getData());
                if (tels != null) {
                    String tel = tels[0];
                    String name = tels[1];
                    JSONArray jsonList = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", name);
                        jsonObject.put("tel", tel);
                        jsonList.put(jsonObject);
                        manage.openAddressBookBack(jsonList.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == MyTakePhotoAct.REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first picked image is uploaded; an empty path shows a toast instead.
            ArrayList<TImage> images = MyTakePhotoAct.getImags(data);
            if (images != null){
                String image = images.get(0).getPath();
                if (!TextUtils.isEmpty(image)) upload(image);
                else toast("获取文件失败，请联系开发人员");
            }
        }
    }


}

package com.obdemex.smt;

import android.app.Application;

import com.obdemex.smt.kytool.SharePreUtils;
import com.obdemex.smt.third.ShareUtils;
import com.obdemex.smt.ui.WelcomeAc;
import com.rallerel.library.http.Config;
import com.rallerel.library.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * The API server; the system property api.base.url points it elsewhere.
     */
    public static final String API_URL = "https://app.example/";
    public static IWXAPI WX_API;

    @Override
    public void onCreate() {
        super.onCreate();
        Config.setBaseUrl(System.getProperty("api.base.url", API_URL));
        // The third-party SDKs start only once the agreement has been accepted; on the first
        // launch WelcomeAc starts them on acceptance.
        if (!StringUtils.isEmpty(SharePreUtils.getValueInfo(this, WelcomeAc.FIRST_INTO))) initThird();
    }

    public void initThird() {
        WX_API = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        WX_API.registerApp(WX_APP_ID);
        ShareUtils.getIntance().init(this);
    }
}

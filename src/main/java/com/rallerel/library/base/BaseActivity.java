/*
 * Each activity built on this class adds itself to ActivityUtil when created and removes itself in
 * onDestroy, so ActivityUtil's list follows the living activities. The other methods forward to
 * the platform or to ToastUtil and LogUtils, and give subclasses fragment-style names such as
 * getContext and getActivity.
 */
package com.rallerel.library.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rallerel.library.config.ToastStatue;
import com.rallerel.library.utils.ActivityUtil;
import com.rallerel.library.utils.LogUtils;
import com.rallerel.library.view.ToastUtil;

/**
 * The activities' base: kept on ActivityUtil's stack while alive, with view, navigation, toast
 * and log helpers.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
    }

    public <T extends View> T findViewId(int id) {
        return findViewById(id);
    }

    public Context getContext() {
        return this;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toast(String msg) {
        ToastUtil.toast(this, msg);
    }

    public void toast(String msg, ToastStatue statue) {
        ToastUtil.toast(this, msg, statue);
    }

    public void log(String msg) {
        LogUtils.d(msg);
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy. A subclass that overrides onDestroy must call
        // super, or the activity stays in the list.
        ActivityUtil.getInstance().killActivity(this);
        super.onDestroy();
    }
}

/*
 * Builds each web screen's view in onCreate. It sets the library container layout, adds the head
 * chosen by getHeadLayoutId, and inflates the subclass's layout into the content frame; then
 * initView runs and the activity registers on EventBus. Subclasses supply getLayoutWebviewId and
 * need at least one subscriber method, because EventBus refuses to register an object that has
 * none. onDestroy unregisters.
 */
package com.rallerel.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rallerel.library.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen around a WebView: the head as BaseFrg makes it (0 the library title bar, more than 0
 * that layout, less than 0 none), the subclass's layout below it, and EventBus while alive.
 */
public abstract class BaseWebviewAc extends BaseActivity {
    protected WebView webView;

    public int getHeadLayoutId() {
        return 0;
    }

    public abstract int getLayoutWebviewId();

    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_ui_container_view);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup head = findViewId(R.id.rl_lib_ui_head_container);
        // getHeadLayoutId is called again in each branch, so a subclass must return the same value
        // every time.
        if (getHeadLayoutId() == 0) {
            inflater.inflate(R.layout.lib_ui_title, head);
            findViewId(R.id.iv_lib_title_left_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else if (getHeadLayoutId() > 0) {
            inflater.inflate(getHeadLayoutId(), head);
        }
        inflater.inflate(getLayoutWebviewId(), findViewId(R.id.flt_lib_ui_container));
        findViewId(R.id.rl_error_netword_view).setVisibility(View.GONE);
        // initView runs after both layouts are inflated, so it can look up views from the
        // subclass's layout.
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

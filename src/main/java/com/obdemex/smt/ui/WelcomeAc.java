/*
 * Splash screen that counts down and then opens H5WebViewAc. On first launch, marked by an empty
 * FIRST_INTO preference, an agreement overlay blocks the countdown. Accepting stores the flag,
 * calls initThird and starts the timer; declining exits the app. A worker thread posts message 18
 * once a second with the elapsed count, and the handler shows 5 minus that count. At zero the
 * handler navigates and sets its own field to null, which also stops the worker thread.
 */
package com.obdemex.smt.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdemex.smt.MyApplication;
import com.obdemex.smt.R;
import com.obdemex.smt.dialog.LoginAgreementDialog;
import com.obdemex.smt.kytool.SharePreUtils;
import com.lib.lib_ui.factory.DialogFactory;
import com.lib.lib_ui.listener.OkOrCancleClickListener;
import com.rallerel.library.base.BaseActivity;
import com.rallerel.library.utils.ActivityUtil;
import com.rallerel.library.utils.IntentUtils;
import com.rallerel.library.utils.StringUtils;

public class WelcomeAc extends BaseActivity {
    /**
     * Preference key; any non-empty stored value, such as the "12" written on accept, skips the
     * agreement overlay.
     */
    public static final String FIRST_INTO = "first_into";

    TextView tv_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_ac_welcome);
        ActionBar actionBar=getSupportActionBar();
        if (actionBar!=null){
            actionBar.hide();
        }

        init();
        initView();
    }

    TextView tv1, tv2, tv3, tv4, tv5, tv_ok, tv_no_use;

    void init() {
        tv_time = findViewId(R.id.tv_time);
        rl_first_view = findViewId(R.id.rl_first_view);
        tv1 = findViewId(R.id.tv1);
        tv2 = findViewId(R.id.tv2);
        tv3 = findViewId(R.id.tv3);
        tv4 = findViewId(R.id.tv4);
        tv5 = findViewId(R.id.tv5);
        tv_ok = findViewId(R.id.tv_ok);
        tv_no_use = findViewId(R.id.tv_no_use);
        // Sending 18 with 5 gives 5 - 5 = 0 remaining, so a tap jumps straight to H5WebViewAc; the
        // null check ignores taps once the handler is cleared.
        tv_time.setOnClickListener(v -> {
            if (handler != null) handler.obtainMessage(18, 5).sendToTarget();
        });
    }

    RelativeLayout rl_first_view;

    public void initView() {
        String first = SharePreUtils.getValueInfo(this, FIRST_INTO);
        // An empty flag means first launch: the overlay shows and the countdown waits for accept.
        if (StringUtils.isEmpty(first)) {
            rl_first_view.setVisibility(View.VISIBLE);
            String info = getString(R.string.user_agreement_info1);
            // The text of tv1 to tv4 is joined and shown in white ahead of the agreement text in
            // tv5.
            String links = tv1.getText().toString() + tv2.getText().toString() + tv3.getText().toString() + tv4.getText().toString();

            tv5.setText(StringUtils.fromHtml("<font color='white'>" + links + "</font>" + info));
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharePreUtils.putValueInfo(getContext(), FIRST_INTO, "12");
                    rl_first_view.setVisibility(View.GONE);
                    MyApplication myApplication = (MyApplication) getApplication();
                    // initThird runs only on this accept path; on later launches this activity
                    // does not call it.
                    myApplication.initThird();
                    timer();
                }
            });
            tv_no_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining exits without storing the flag, so the overlay returns on the next
                    // launch.
                    ActivityUtil.getInstance().AppExit(getContext());
                    finish();
                }
            });
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toUserProtocol1();
                }
            });
            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toUserProtocol2();
                }
            });
        } else {
            timer();
        }
    }

    void toUserProtocol1() {
        // Dialog 1 opens from the tv2 link and dialog 2 from the tv4 link.
        LoginAgreementDialog.create(1).show(getSupportFragmentManager(), "");
    }

    void toUserProtocol2() {
        LoginAgreementDialog.create(2).show(getSupportFragmentManager(), "");
    }

    //使用Handler分发Message
    Handler handler = new Handler() {
        // The handler is built on the main thread, so ticks posted by the timer thread update
        // views on the UI thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 18) {
                // obj holds the seconds elapsed; for example, i = 2 shows 5 - 2 = 3 seconds left.
                int time = (int) msg.obj;
                if (tv_time.getVisibility() != View.VISIBLE) tv_time.setVisibility(View.VISIBLE);
                tv_time.setText("点击跳转" + (5 - time) + "秒");
                if (5 - time == 0) {
                    // At zero, pending ticks are dropped and the field is nulled, which ends the
                    // timer loop and disables taps; then H5WebViewAc opens and the splash
                    // finishes.
                    handler.removeMessages(18);
                    handler = null;
                    gotoActivity(H5WebViewAc.class);
                    finish();
                }
            } else if (msg.what == 19) {
                DialogFactory.showTwoBtnDialog(getActivity(), "提示", "因拒绝部分权限,部分应用将不能正常使用", "开通权限", "继续使用", new OkOrCancleClickListener() {
                    @Override
                    public void callBack(boolean ok) {
                        // The first button restarts the countdown from the start; the second
                        // resumes it after 500 ms by posting 18.
                        if (ok) timer();
                        else handler.sendEmptyMessageDelayed(18, 500);
                    }
                });
            } else if (msg.what == 20) {
                DialogFactory.showTwoBtnDialog(getActivity(), "提示", "部分权限被禁止,应用无法正常使用!\n是否立即开通权限", "开通权限", "继续使用", new OkOrCancleClickListener() {
                    @Override
                    public void callBack(boolean ok) {
                        // The first button opens the system settings; the second posts 18 after
                        // 500 ms.
                        if (ok) IntentUtils.openSystemSetting(getActivity());
                        else handler.sendEmptyMessageDelayed(18, 500);
                    }
                });
            }
        }
    };


    /**
     * The worker posts i = 0 to 5 after one second each, so the screen shows 5 down to 0 over
     * about six seconds; it stops early once the handler is null.
     */
    void timer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 6; i++) {
                    if (handler == null) break;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Copying to a local means a nulling on the UI thread between this check and
                    // the call cannot leave a null handler to call.
                    Handler h = handler;
                    if (h == null) break;
                    h.obtainMessage(18, i).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the splash is not returned to after it leaves the screen, for
        // example when H5WebViewAc covers it.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash ends the countdown, so the web app does not open after the user left.
        if (handler != null) handler.removeMessages(18);
        handler = null;
    }

}

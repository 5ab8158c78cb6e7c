/*
 * Listener for string replies that reads the JSON envelope. An OK code passes the message and data
 * to onSuccess, code 44003 shows a toast and broadcasts Config.TOKEN_ERROR, other codes go to
 * onFail, and parse or transport errors reach onError through Utils. By default onFail and onError
 * toast on the top activity. start shows the loading dialog and complete dismisses it.
 */
package com.rallerel.library.http.listern;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lib.lib_ui.factory.DialogFactory;
import com.rallerel.library.config.ToastStatue;
import com.rallerel.library.http.Config;
import com.rallerel.library.http.HttpExceptionType;
import com.rallerel.library.utils.ActivityUtil;
import com.rallerel.library.utils.StringUtils;
import com.rallerel.library.utils.json.JsonUtils;
import com.rallerel.library.view.ToastUtil;

public abstract class StringCallBack implements Listener<String>, ExceptionListern {
    FragmentActivity activity;

    public StringCallBack() {
    }

    public StringCallBack(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess(String code, String msg, String data);

    public void onFail(String code, String msg) {
        if (ActivityUtil.getInstance().getTopActivity() != null)
            ToastUtil.toast(ActivityUtil.getInstance().getTopActivity(), msg, ToastStatue.warning);
    }

    @Override
    public void onError(int errorType, String msg) {
        if (ActivityUtil.getInstance().getTopActivity() != null)
            ToastUtil.toast(ActivityUtil.getInstance().getTopActivity(), msg, ToastStatue.error);
    }

    @Override
    public void start() {
        // The dialog appears only when an activity was passed to the constructor.
        if (isShowLoadDialog()) {
            if (activity != null)
                DialogFactory.loadDialog(activity);
        }
    }

    @Override
    public void success(String data) {
        if (!TextUtils.isEmpty(data)) {
            String code = JsonUtils.getInstance().getJsonString(data, Config.DATA_KEY_CODE);
            if (Config.DATA_OK_CODE.equals(code)) {
                // If the Config.DATA_KEY_DATA field is empty, the retArr field is tried; if that
                // is empty too, onSuccess still gets the empty value.
                String dataBody = JsonUtils.getInstance().getJsonString(data, Config.DATA_KEY_DATA);
                if (TextUtils.isEmpty(dataBody))
                    dataBody = JsonUtils.getInstance().getJsonString(data, "retArr");
                String msg = JsonUtils.getInstance().getJsonString(data, Config.DATA_KEY_MSG);
                onSuccess(Config.DATA_OK_CODE, msg, dataBody);
            } else {
                // This check reads the literal code key, not Config.DATA_KEY_CODE. On 44003 the
                // reply skips fail, and the broadcast is sent from the top activity.
                if ("44003".equals(StringUtils.getJsonString(data, "code"))) {
                    ToastUtil.toast(ActivityUtil.getInstance().getTopActivity(), StringUtils.getJsonString(data, "msg", "token过期了"));
                    Intent intent = new Intent(Config.TOKEN_ERROR);
                    ActivityUtil.getInstance().getTopActivity().sendBroadcast(intent);
                } else
                    fail(data);
            }
        } else
            error(HttpExceptionType.PARSE_ERROR);
    }

    @Override
    public void fail(String data) {
        // Empty data leads to no callback.
        if (!TextUtils.isEmpty(data)) {
            String code = JsonUtils.getInstance().getJsonString(data, Config.DATA_KEY_CODE);
            String msg = JsonUtils.getInstance().getJsonString(data, Config.DATA_KEY_MSG);
            onFail(code, msg);
        }
    }

    @Override
    public void error(HttpExceptionType httpExceptionType) {
        Utils.onError(httpExceptionType, this);
    }

    @Override
    public void complete() {
        DialogFactory.dismiss();
    }

    @Override
    public boolean isShowLoadDialog() {
        return true;
    }
}

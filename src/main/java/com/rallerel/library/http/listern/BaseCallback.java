/*
 * Base Retrofit callback for replies wrapped in BaseMode. When given a host it shows a loading
 * dialog. A reply goes to onSuccess with the unwrapped data or to onFail with status and message,
 * failures reach onError through Utils, and the dialog is dismissed after every outcome.
 * Subclasses implement onSuccess and may override the rest.
 */
package com.rallerel.library.http.listern;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lib.lib_ui.factory.DialogFactory;
import com.rallerel.library.http.Config;
import com.rallerel.library.http.HttpExceptionType;
import com.rallerel.library.mode.BaseMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<BaseMode<T>>, ExceptionListern {
    FragmentActivity activity;
    Fragment fragment;

    public BaseCallback() {
    }

    public BaseCallback(FragmentActivity activity) {
        this.activity = activity;
        // Calling start here shows the dialog as soon as the callback is created, before the
        // request is enqueued; the no-argument constructor shows none.
        start();
    }

    public BaseCallback(Fragment fragment) {
        this.fragment = fragment;
        start();
    }

    public void start() {
        if (isShowLoadDialog() && (activity != null || fragment != null))
            DialogFactory.loadDialog(activity, fragment, "努力加载中...");
    }

    public void onComplete() {
        DialogFactory.dismiss();
    }

    @Override
    public void onResponse(Call<BaseMode<T>> call, Response<BaseMode<T>> response) {
        if (response == null || response.body() == null) {
            Utils.onError(HttpExceptionType.PARSE_ERROR, this);
        } else {
            // Only a status equal to Config.DATA_OK_CODE is a success; a null status goes to
            // onFail.
            if (Config.DATA_OK_CODE.equals(response.body().getStatue()))
                onSuccess(Config.DATA_OK_CODE, response.body().getMsg(), response.body().getData());
            else
                onFail(response.body().getStatue(), response.body().getMsg());
        }
        onComplete();
    }

    @Override
    public void onFailure(Call<BaseMode<T>> call, Throwable t) {
        Utils.onError(HttpExceptionType.getHttpExceptionType(t), this);
        onComplete();
    }

    public abstract void onSuccess(String code, String msg, T data);

    public boolean isShowLoadDialog() {
        return true;
    }

    @Override
    public void onError(int errorType, String msg) {

    }

    public void onFail(String code, String msg) {

    }


}

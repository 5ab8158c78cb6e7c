/*
 * RxJava observer for BaseMode replies that checks getCode, not a status field. The success and
 * failure handlers and the dialog dismissal are posted to the main looper, so they run on the UI
 * thread whatever thread emits.
 */
package com.rallerel.library.http.listern;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lib.lib_ui.factory.DialogFactory;
import com.rallerel.library.http.Config;
import com.rallerel.library.http.HttpExceptionType;
import com.rallerel.library.mode.BaseMode;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseMode<T>>, ExceptionListern {
    FragmentActivity activity;
    Fragment fragment;

    public BaseObserver() {
    }

    /**
     * Only stores the host. start does nothing by default, so no dialog is shown unless a subclass
     * overrides it.
     */
    public BaseObserver(FragmentActivity activity) {
        this.activity = activity;
    }

    public BaseObserver(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        start();
    }

    @Override
    public void onNext(BaseMode<T> baseMode) {
        // A null item reports PARSE_ERROR straight away on the emitting thread, without posting to
        // the main looper.
        if (baseMode != null) {
            if (Config.DATA_OK_CODE.equals(baseMode.getCode())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(Config.DATA_OK_CODE, baseMode.getMsg(), baseMode.getData());
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFail(baseMode.getCode(), baseMode.getMsg());
                    }
                });
            }
        } else Utils.onError(HttpExceptionType.PARSE_ERROR, this);
    }

    @Override
    public void onError(Throwable e) {
        // Runs on the calling thread. RxJava does not call onComplete after onError, so this path
        // never posts the dismiss from onComplete.
        Utils.onError(HttpExceptionType.getHttpExceptionType(e), this);
    }

    @Override
    public void onComplete() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dismiss();
            }
        });
    }

    @Override
    public void onError(int errorType, String msg) {

    }

    public void onFail(String code, String msg) {

    }

    public abstract void onSuccess(String code, String msg, T data);

    public boolean isShowLoadDialog() {
        return true;
    }

    public void start() {
    }

}

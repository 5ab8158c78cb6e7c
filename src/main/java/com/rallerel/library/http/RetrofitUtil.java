/*
 * Keeps one shared OkHttp client and Retrofit instance, and turns a URL, a parameter map, an
 * optional file or raw body, and a method choice into a call on a lazily created ApiLibService.
 * The Call is run by httpRequest, or the Observable by httpRxJavaRequest, and either one reports
 * the outcome to a Listener. build must run before createService. Changing the certificate pins
 * rebuilds the client and drops the cached service, so later requests use the new client. Header
 * values from setHead are read on each request and need no rebuild.
 */
package com.rallerel.library.http;

import com.google.gson.JsonObject;
import com.rallerel.library.config.ConfigsLib;
import com.rallerel.library.http.listern.DownloadFileListener;
import com.rallerel.library.http.listern.Listener;
import com.rallerel.library.utils.LogUtils;
import com.rallerel.library.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitUtil {
    /**
     * Set only after build has finished. Being volatile, other threads reading it outside the lock
     * see that finished object.
     */
    private static volatile RetrofitUtil retrofitUtil;
    Retrofit retrofit;
    OkHttpClient httpClient;
    String keyHead, valueHead;
    HashMap<String, String> certificates;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from creating two instances. The instance is built in a local variable
     * and assigned last, so getInstance never returns one whose retrofit is still null.
     */
    public static RetrofitUtil getInstance() {
        if (retrofitUtil == null)
            synchronized (RetrofitUtil.class) {
                if (retrofitUtil == null) {
                    RetrofitUtil util = new RetrofitUtil();
                    util.build();
                    retrofitUtil = util;
                }
            }
        return retrofitUtil;
    }

    /**
     * Makes a new OkHttp client with the Config timeouts in seconds, logging, header injection and
     * the current pins, then a Retrofit on that client with Gson conversion and RxJava2 adapters.
     * Calling it again replaces both; services created before keep the old Retrofit.
     */
    public void build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(Config.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Config.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Config.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(getHttpLogInterceptor())
                .addNetworkInterceptor(getRequestHeader())
                .certificatePinner(getCertificatePinner());
        httpClient = builder.build();
        retrofit = new Retrofit.Builder().baseUrl(Config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Needs build to have run, because retrofit is null until then.
     */
    public <T> T createService(Class<T> clz) {
        return retrofit.create(clz);
    }

    /**
     * The header interceptor reads these on every request, so the next call uses the new values.
     */
    public void setHead(String keyHead, String valueHead) {
        this.keyHead = keyHead;
        this.valueHead = valueHead;
    }

    private Interceptor getHttpLogInterceptor() {
        new HttpLogger().setPrint(false);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only when ConfigsLib.IS_DEBUG is true;
        // otherwise nothing is logged.
        logging.setLevel(ConfigsLib.IS_DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return logging;
    }

    /**
     * With no map, the default pinner pins nothing; otherwise each key is a host pattern and its
     * value the pin added for it.
     */
    private CertificatePinner getCertificatePinner() {
        if (certificates != null) {
            CertificatePinner.Builder builder = new CertificatePinner.Builder();
            for (String certificate : certificates.keySet()) {
                builder.add(certificate, certificates.get(certificate));
            }
            return builder.build();
        } else {
            return CertificatePinner.DEFAULT;
        }
    }


    /**
     * Rebuilds the client with the new pins and clears apiService, so the next request creates the
     * service from the new Retrofit; returns this for chaining.
     */
    public RetrofitUtil createCertificatePinner(HashMap<String, String> list) {
        certificates = list;
        build();
        apiService = null;
        return this;
    }


    /**
     * Adds a JSON Content-Type only when the request has none, and the custom header only when
     * StringUtils.isEmpty does not flag the key and value. The rebuilt request keeps the original
     * method and body.
     */
    private Interceptor getRequestHeader() {
        return chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            if (request.header("Content-Type") == null)
                requestBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
            if (!StringUtils.isEmpty(keyHead, valueHead))
                requestBuilder.addHeader(keyHead, valueHead);
            return chain.proceed(requestBuilder.method(request.method(), request.body()).build());
        };
    }

    /**
     * Created by whichever request method runs first, and reset to null by
     * createCertificatePinner.
     */
    private ApiLibService apiService;

    /**
     * On a successful status the response body goes to loadFile, which is left to read it.
     * Otherwise response.message() goes to onError, and a transport failure passes the throwable's
     * message.
     */
    public void loadFile(String filePath, final DownloadFileListener downloadFileListener) {
        if (apiService == null)
            apiService = createService(ApiLibService.class);
        apiService.downloadFileUrl(filePath).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful() && downloadFileListener != null) {
                    LogUtils.d(filePath + "=====文件开始下载了=======");
                    downloadFileListener.loadFile(response.body());
                } else {
                    LogUtils.d(filePath + "=====文件开始下载失败=======");
                    if (downloadFileListener != null)
                        downloadFileListener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (downloadFileListener != null)
                    downloadFileListener.onError(throwable.getMessage());
            }
        });
    }


    /**
     * Defaults to POST and goes through getCallBack, which adds the app fields to params.
     */
    public void request(String url, HashMap<String, Object> params, Listener listener) {
        request(url, params, HttpMethod.POST, listener);
    }

    public void request(String url, HashMap<String, Object> params, HttpMethod method, Listener listener) {
        httpRequest(getCallBack(url, params, method), listener);
    }

    public void send(String url, HashMap<String, Object> params, Listener listener) {
        send(url, params, null, HttpMethod.POST, listener);
    }

    public void sendBody(String url, HashMap<String, Object> body, Listener listener) {
        send(url, body, null, HttpMethod.POST, listener);
    }

    public void send(String url, HashMap<String, Object> params, File file, HttpMethod method, Listener listener) {
        send(url, params, file, method, listener, 0);
    }

    /**
     * @param url      链接
     * @param params   参数
     * @param file     有文件则传入
     * @param method   默认为post
     * @param listener 回调
     * @param index    0为params，1为body，默认为params
     */
    public void send(String url, HashMap<String, Object> params, File file, HttpMethod method, Listener listener, int index) {
        // Index 2 yields a null call, which httpRequest reports as UNKNOWN_ERROR.
        httpRequest(getSendCallBack(url, params, null, method, file, index), listener);
    }

    /**
     * Takes the index 1 path, so the RequestBody is sent as it is and method has no effect.
     */
    public void sendBody(String url, RequestBody body, HttpMethod method, Listener listener) {
        httpRequest(getSendCallBack(url, null, body, method, null, 1), listener);
    }

    /**
     * Index 1 sends body, index 2 gives null, and any other index uses params. Then an existing
     * file forces a multipart request with the file part whatever the method; otherwise
     * FormUrlEncoded, Multipart and GET each get their own service method and the rest go to POST.
     * Example: GET with a file that does not exist falls through to requestGet.
     */
    private Call<ResponseBody> getSendCallBack(String url, HashMap<String, Object> params, RequestBody body, HttpMethod method, File file, int index) {
        if (apiService == null)
            apiService = createService(ApiLibService.class);
        if (index == 1)
            return apiService.requestBody(url, body);
        else if (index == 2)
            return null;
        else {
            if (file != null && file.exists())
                return apiService.requestMultipart(url, Config.getFileHashMap(params), Config.getMultipartBody(file));
            if (method == HttpMethod.FormUrlEncoded)
                return apiService.requestForm(url, params);
            else if (method == HttpMethod.Multipart)
                return apiService.requestMultipart(url, Config.getFileHashMap(params));
            else if (method == HttpMethod.GET)
                return apiService.requestGet(url, params);
            else
                return apiService.requestPost(url, params);
        }
    }

    /**
     * Writes type_app, version_code and version_name into the caller's own map, so a reused map
     * already holds them; a null map is sent as null. GET maps to requestGet and every other
     * method, FormUrlEncoded and Multipart included, to requestPost.
     */
    private Call<ResponseBody> getCallBack(String url, HashMap<String, Object> params, HttpMethod method) {
        if (apiService == null)
            apiService = createService(ApiLibService.class);
        if (params != null) {
            params.put("type_app", "android");
            params.put("version_code", 1);
            params.put("version_name", "V1.0.0");
        }
        if (method == HttpMethod.GET)
            return apiService.requestGet(url, params);
        else if (method == HttpMethod.POST)
            return apiService.requestPost(url, params);
        else
            return apiService.requestPost(url, params);
    }

    /**
     * start runs before the null check, so the listener gets start before the UNKNOWN_ERROR for a
     * missing call.
     */
    private void httpRequest(Call<ResponseBody> call, Listener listener) {
        if (listener != null)
            listener.start();
        if (call == null) {
            LogUtils.e("==httpRequest方法的call  is   null====");
            if (listener != null)
                listener.error(HttpExceptionType.UNKNOWN_ERROR);
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both a success body and an error body are read to text and passed to success, so
                // a non-2xx reply reaches the listener as data to check. With neither body, no
                // listener method runs; a failed read gives PARSE_ERROR.
                if (listener != null) {
                    if (response != null) {
                        try {
                            if (response.body() != null) {
                                listener.success(response.body().string());
                            } else if (response.errorBody() != null) {
                                listener.success(response.errorBody().string());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtils.e("====request方法数据异常=======" + e.getMessage());
                            listener.error(HttpExceptionType.PARSE_ERROR);
                        }
                    } else {
                        listener.error(HttpExceptionType.PARSE_ERROR);
                    }
                }
                call.clone();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("====request请求=onFailure=====" + call.request().toString());
                if (listener != null) {
                    HttpExceptionType.onError(t, listener);
                }
                call.clone();
            }
        });
    }


    /**
     * Defaults to FormUrlEncoded, while request defaults to POST. No app fields are added on this
     * path.
     */
    public void requestRxJava(String url, HashMap<String, Object> params, Listener listener) {
        requestRxJava(url, params, HttpMethod.FormUrlEncoded, listener);
    }

    public void requestRxJava(String url, HashMap<String, Object> params, HttpMethod method, Listener listener) {
        sendRxJava(url, params, null, method, listener);
    }

    public void sendRxJava(String url, HashMap<String, Object> params, File file, HttpMethod method, Listener listener) {
        httpRxJavaRequest(getObservable(url, params, file, method), listener);
    }


    /**
     * If the file exists, a multipart file part is sent in place of body.
     */
    public void sendBodyRxJava(String url, RequestBody body, File file, HttpMethod method, Listener listener) {
        httpRxJavaRequest(getObservable(url, null, body, file, method, 1), listener);
    }

    private Observable<JsonObject> getObservable(String url, HashMap<String, Object> params, File file, HttpMethod method) {
        return getObservable(url, params, null, file, method, 0);
    }

    /**
     * Works like getSendCallBack but returns Observables of JsonObject, and index 1 also checks
     * for a file.
     */
    private Observable<JsonObject> getObservable(String url, HashMap<String, Object> params, RequestBody body, File file, HttpMethod method, int index) {
        if (apiService == null)
            apiService = createService(ApiLibService.class);
        if (index == 1) {
            if (file != null && file.exists())
                return apiService.requestBodyFileRxJava(url, Config.getMultipartBody(file));
            return apiService.requestBodyRxJava(url, body);
        } else if (index == 2)
            return null;
        else {
            if (file != null && file.exists())
                return apiService.requestMultipartRxJava(url, Config.getFileHashMap(params), Config.getMultipartBody(file));
            if (method == HttpMethod.FormUrlEncoded)
                return apiService.requestFormRxJava(url, params);
            else if (method == HttpMethod.Multipart)
                return apiService.requestMultipartRxJava(url, Config.getFileHashMap(params));
            else if (method == HttpMethod.GET)
                return apiService.requestGetRxJava(url, params);
            else
                return apiService.requestPostRxJava(url, params);
        }
    }

    /**
     * Subscribes on the IO scheduler and delivers on the main thread. start comes from
     * onSubscribe, and each JsonObject goes to success as its JSON text. complete follows only a
     * normal finish, never an error.
     */
    private void httpRxJavaRequest(Observable call, Listener listener) {
        if (call == null) {
            LogUtils.e("==httpRequest方法的call  is   null====");
            if (listener != null)
                listener.error(HttpExceptionType.UNKNOWN_ERROR);
            return;
        }
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener != null)
                            listener.start();
                    }

                    @Override
                    public void onNext(Object o) {
                        if (listener != null)
                            listener.success(o.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            HttpExceptionType.onError(e, listener);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null)
                            listener.complete();
                    }
                });
    }
}

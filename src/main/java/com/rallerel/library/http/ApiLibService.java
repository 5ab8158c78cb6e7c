/*
 * Retrofit endpoint declarations of two kinds. One kind has fixed wisdom/ paths. The other kind is
 * generic and takes the whole path as an encoded {path} segment. Each generic endpoint comes as a
 * Call<ResponseBody> and as an Observable<JsonObject>, so the Retrofit instance that builds this
 * interface needs an RxJava call adapter and a Gson converter for the Observable forms. Multipart
 * methods take the part map and single file part that Config builds.
 */
package com.rallerel.library.http;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiLibService {

    @GET("wisdom/{path}")
    Call<ResponseBody> getUser(@Path(value = "path") String filePath, @Query(value = "appTpye") String appTpye, @Query(value = "token") String token);

    @POST("wisdom/padGetVersion")
    Call<ResponseBody> getUser1(@Query(value = "appTpye") String appTpye, @Query(value = "token") String token);

    @GET
    Call<ResponseBody> getUser2(@Url String url, @Query(value = "appTpye") String appTpye, @Query(value = "token") String token);

    @POST("wisdom/padGetVersion")
    Call<ResponseBody> getUser3(@QueryMap HashMap<String, String> hashMap);

    @Multipart
    @POST("wisdom/saveSignIn")
    Call<ResponseBody> getUser9(@Part("userId") RequestBody userId, @Part(value = "token") RequestBody token, @Part() MultipartBody.Part file);

    @Multipart
    @POST("wisdom/saveSignIn")
    Call<ResponseBody> getUser10(@PartMap Map<String, RequestBody> hashMap, @Part() MultipartBody.Part file);

    @Multipart
    @POST("wisdom/saveSignIn")
    Call<ResponseBody> getUser11(@PartMap Map<String, RequestBody> hashMap);

    /**
     * The ResponseBody comes back unread, so the caller reads bytes from its stream and must close
     * it.
     */
    @Streaming//大文件时要加不然会OOM
    @GET()
    Call<ResponseBody> downloadFileUrl(@Url String url);

    //application/x-www-form-urlencoded， 普通的表单提交，就是FormUrlEncoded
    @FormUrlEncoded//需要配合@Field使用，表示将对象注解的信息转换为表单提交
    @POST("wisdom/padGetVersion")
    Call<ResponseBody> getUser7(@Field(value = "appTpye") String appTpye, @Field(value = "token") String token);

    @FormUrlEncoded//需要配合@Field使用，表示将对象注解的信息转换为表单提交
    @POST("wisdom/padGetVersion")
    Call<ResponseBody> getUser8(@FieldMap HashMap<String, String> hashMap);

    /**
     * encoded = true inserts the path as given, so "api/user/list" keeps its slashes instead of
     * becoming api%2Fuser%2Flist.
     */
    @POST("{path}")
    Call<ResponseBody>  requestBody(@Path(value = "path", encoded = true) String filePath, @Body RequestBody requestBody);

    @GET("{path}")
    Call<ResponseBody> requestGet(@Path(value = "path", encoded = true) String filePath, @QueryMap HashMap<String, Object> hashMap);

    @GET("{path}")
    Observable<JsonObject> requestGetRxJava(@Path(value = "path", encoded = true) String filePath, @QueryMap HashMap<String, Object> hashMap);

    /**
     * Like requestGet, the parameters travel in the query string here, not in the POST body.
     */
    @POST("{path}")
    Call<ResponseBody> requestPost(@Path(value = "path", encoded = true) String filePath, @QueryMap HashMap<String, Object> hashMap);

    @POST("{path}")
    Observable<JsonObject> requestPostRxJava(@Path(value = "path", encoded = true) String filePath, @QueryMap HashMap<String, Object> hashMap);

    /**
     * Each map value is converted to a string and sent as a form field in the body.
     */
    @FormUrlEncoded//需要配合@Field使用，表示将对象注解的信息转换为表单提交
    @POST("{path}")
    Call<ResponseBody> requestForm(@Path(value = "path", encoded = true) String filePath, @FieldMap HashMap<String, Object> fieldHashMap);

    @FormUrlEncoded//需要配合@Field使用，表示将对象注解的信息转换为表单提交
    @POST("{path}")
    Observable<JsonObject> requestFormRxJava(@Path(value = "path", encoded = true) String url, @FieldMap HashMap<String, Object> fieldHashMap);

    /**
     * Each map key becomes a part name. Config.getFileHashMap builds this map, including file
     * entries whose keys carry a filename.
     */
    @Multipart
    @POST("{path}")
    Call<ResponseBody> requestMultipart(@Path(value = "path", encoded = true) String filePath, @PartMap Map<String, RequestBody> hashMap, @Part() MultipartBody.Part file);

    /**
     * Same as the overload above but without a separate file part, for forms whose files, if any,
     * are already in the map.
     */
    @Multipart
    @POST("{path}")
    Call<ResponseBody> requestMultipart(@Path(value = "path", encoded = true) String filePath, @PartMap Map<String, RequestBody> hashMap);

    @Multipart
    @POST("{path}")
    Observable<JsonObject> requestMultipartRxJava(@Path(value = "path", encoded = true) String filePath, @PartMap Map<String, RequestBody> hashMap, @Part() MultipartBody.Part file);

    @Multipart
    @POST("{path}")
    Observable<JsonObject> requestMultipartRxJava(@Path(value = "path", encoded = true) String filePath, @PartMap Map<String, RequestBody> hashMap);

    @Multipart
    @POST("{path}")
    Call<ResponseBody> requestBodyFile(@Path(value = "path", encoded = true) String filePath, @Part() MultipartBody.Part file);

    @Multipart
    @POST("{path}")
    Observable<JsonObject> requestBodyFileRxJava(@Path(value = "path", encoded = true) String filePath, @Part() MultipartBody.Part file);

    @POST("{path}")
    Observable<JsonObject> requestBodyRxJava(@Path(value = "path", encoded = true) String filePath, @Body RequestBody requestBody);

}

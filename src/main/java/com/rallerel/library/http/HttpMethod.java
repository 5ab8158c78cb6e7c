/*
 * Request styles passed to RetrofitUtil. isUploadFile selects Multipart or FormUrlEncoded.
 */
package com.rallerel.library.http;

public enum HttpMethod
{
    POST, GET, FormUrlEncoded, Multipart
}

/*
 * Maps an HttpExceptionType to a Config error code and a message, and passes both to the
 * listener's onError. A type not listed here, or null, causes no call, and the listener must not
 * be null for a listed type.
 */
package com.rallerel.library.http.listern;

import com.rallerel.library.http.Config;
import com.rallerel.library.http.HttpExceptionType;

class Utils {

    public static void onError(HttpExceptionType httpExceptionType, ExceptionListern listern) {
        if (httpExceptionType == HttpExceptionType.PARSE_ERROR) {
            listern.onError(Config.HTTP_EXCEPTION_PARSE_ERROR, "数据解析错误");
        } else if (httpExceptionType == HttpExceptionType.BAD_NETWORK) {
            listern.onError(Config.HTTP_EXCEPTION_BAD_NETWORK, "网络异常,请检查网络");
        } else if (httpExceptionType == HttpExceptionType.CONNECT_ERROR) {
            listern.onError(Config.HTTP_EXCEPTION_CONNECT_ERROR, "服务器出现错误");
        } else if (httpExceptionType == HttpExceptionType.CONNECT_TIMEOUT) {
            listern.onError(Config.HTTP_EXCEPTION_CONNECT_TIMEOUT, "服务器连接超时");
        } else if (httpExceptionType == HttpExceptionType.UNKNOWN_ERROR) {
            listern.onError(Config.HTTP_EXCEPTION_UNKNOWN_ERROR, "未知错误");
        } else if (httpExceptionType == HttpExceptionType.NETWORK_ON_MAIN_EXCEPTION) {
            // Uses the same code as UNKNOWN_ERROR, so only the message tells the two apart.
            listern.onError(Config.HTTP_EXCEPTION_UNKNOWN_ERROR, "主线程中不能访问网络");
        }
    }
}

/*
 * Callbacks for one request: start, success, fail, error category, completion, and whether to show
 * a dialog.
 */
package com.rallerel.library.http.listern;

import com.rallerel.library.http.HttpExceptionType;

public interface Listener<T> {
   void fail(T data);
    void success(T data);
   void error(HttpExceptionType httpExceptionType);
    void start();
    boolean isShowLoadDialog();
    void complete();
}

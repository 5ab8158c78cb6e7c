/*
 * Receives an error as a numeric type code with a message.
 */
package com.rallerel.library.http.listern;

public interface ExceptionListern {
    void onError(int type, String msg);
}

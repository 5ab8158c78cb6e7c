/*
 * Callback whose subclasses must implement next; dismis is an optional no-op hook.
 */
package com.obdemex.smt.listen;

public abstract class ClickNextListen {
    public abstract void next(String date);
    public void dismis(){};
}

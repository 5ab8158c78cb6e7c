package com.obdemex.smt.kytool;

/**
 * Events posted on EventBus by the pay and share helpers and read by H5WebViewAc.
 */
public enum EventBusType {
    wx_pay_ok, wx_pay_fail, wx_pay_cancle, wx_pay_erro,
    zfb_pay_ok, zfb_pay_fail, zfb_pay_cancle, zfb_pay_erro,
    wx_login,
    share_success, share_error, share_cancle
}

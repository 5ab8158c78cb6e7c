package com.alipay.sdk.app;

/** Makes the Alipay stand-in answer paid (9000) or, by default, unpaid (4000). */
public class PayTaskAnswer {
    public static void paid(boolean paid) {
        PayTask.resultStatus = paid ? "9000" : "4000";
    }
}

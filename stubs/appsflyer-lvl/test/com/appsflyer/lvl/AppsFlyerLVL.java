/*
 * Stand-in for AppsFlyer's optional licence-verification module (com.appsflyer:lvl), which the Maven mirror does not
 * serve, for tests and local runs only. The AppsFlyer SDK links against these two names; the JVM's verifier loads
 * them as soon as the SDK logs its first event (the app's purchase-token upload does), where the platform's verifier
 * would not. With no Play licensing service to ask, a check always reports failure to its listener.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {}

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no licensing service to ask (nonce " + nonce + ")"));
    }
}

/*
 * Stand-in for Xiaomi's GetApps install-referrer client (com.miui.referrer:homereferrer is not served by the
 * registries here), which the AppsFlyer SDK loads when MainActivity starts it. A plain stand-in for a device's app
 * store service that this machine lacks: the connection never gets ready and reports the feature as unsupported.
 */
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {
    /** The response code for a service this device doesn't have. */
    public static final int FEATURE_NOT_SUPPORTED = 2;
    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() {
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("GetApps referrer service not connected");
    }

    public void endConnection() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}

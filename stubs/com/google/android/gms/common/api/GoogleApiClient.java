// Stand-in for the com.google.android.gms API client: there is no com.google.android.gms process to bind to, so
// connect() always succeeds and reports onConnected to the callbacks on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {

    public static final int SIGN_IN_MODE_REQUIRED = 1;
    public static final int SIGN_IN_MODE_OPTIONAL = 2;

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    private final Context mContext;
    private final Set<Api<?>> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;
    private boolean mConnecting;

    GoogleApiClient(Context context, Set<Api<?>> apis, List<ConnectionCallbacks> callbacks) {
        mContext = context;
        mApis = apis;
        mCallbacks = callbacks;
    }

    public void connect() {
        mConnecting = true;
        // Unlike the real client, connecting never fails or binds a service: the posted task just
        // marks the client connected and calls each onConnected with a null hint, and
        // onConnectionSuspended is never called.
        mMainHandler.post(() -> {
            // A disconnect before the connection came up cancels it
            if (mConnected || !mConnecting) {
                return;
            }
            mConnecting = false;
            mConnected = true;
            for (ConnectionCallbacks callback : mCallbacks) {
                callback.onConnected(null);
            }
        });
    }

    /**
     * The sign-in mode is ignored.
     */
    public void connect(int signInMode) {
        connect();
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean hasConnectedApi(@NonNull Api<?> api) {
        return mConnected && mApis.contains(api);
    }

    public static final class Builder {
        private final Set<Api<?>> mApis = new HashSet<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final Context mContext;

        public Builder(@NonNull Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addApi(@NonNull Api<?> api) {
            mApis.add(api);
            return this;
        }

        /**
         * The options are dropped; only the API key is kept.
         */
        public <O> Builder addApi(@NonNull Api<O> api, @NonNull O options) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        /**
         * Connections never fail here, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * The caller connects the client itself; connections never fail, so the listener is
         * never called.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mApis, mCallbacks);
        }
    }
}

// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.adapter.struct.BNTTsInitConfig (the SDK
// is not served by the registry). Only the builder members the app calls.
package com.baidu.navisdk.adapter.struct;

import android.content.Context;

import com.baidu.navisdk.tts.ITTSInitListener;

public class BNTTsInitConfig {
    private final ITTSInitListener listener;

    // The credentials are taken and dropped: the stand-in has no speech engine to hand them to.
    private BNTTsInitConfig(Builder builder) {
        listener = builder.listener;
    }

    public ITTSInitListener getListener() {
        return listener;
    }

    public static class Builder {
        private Context context;
        private String appId;
        private String appKey;
        private String secretKey;
        private String authSn;
        private ITTSInitListener listener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder authSn(String authSn) {
            this.authSn = authSn;
            return this;
        }

        public Builder listener(ITTSInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BNTTsInitConfig build() {
            return new BNTTsInitConfig(this);
        }
    }
}

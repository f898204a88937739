// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.adapter.struct.BNTTsInitConfig (the SDK
// is not served by the registry). Only the builder members the app calls.
package com.baidu.navisdk.adapter.struct;

import android.content.Context;

import com.baidu.navisdk.tts.ITTSInitListener;

public class BNTTsInitConfig {
    private final ITTSInitListener listener;

    private BNTTsInitConfig(Builder builder) {
        listener = builder.listener;
    }

    public ITTSInitListener getListener() {
        return listener;
    }

    // The context and credentials are taken and dropped: the stand-in has no speech engine to hand
    // them to.
    public static class Builder {
        private ITTSInitListener listener;

        public Builder context(Context context) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder secretKey(String secretKey) {
            return this;
        }

        public Builder authSn(String authSn) {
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

// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.adapter.struct.BNGuideConfig (the SDK
// is not served by the registry). Only the builder members the app calls.
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {
    private final Bundle params;

    private BNGuideConfig(Builder builder) {
        params = builder.params;
    }

    public Bundle getParams() {
        return params;
    }

    public static class Builder {
        private Bundle params;

        public Builder params(Bundle params) {
            this.params = params;
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig(this);
        }
    }
}

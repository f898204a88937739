// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.tts.ITTSInitListener (the SDK is not
// served by the registry).
package com.baidu.navisdk.tts;

public interface ITTSInitListener {
    void onFail(int errCode);

    void onSuccess();
}

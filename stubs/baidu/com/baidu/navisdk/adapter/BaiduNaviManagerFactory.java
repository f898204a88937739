// Stand-in for the Baidu navigation SDK's com.baidu.navisdk.adapter.BaiduNaviManagerFactory and the
// managers it hands out (the SDK is not served by the registry). Only the members the app calls.
// The SDK's key check is a licence check and there is no licence here: init always reports the key
// as refused (onAuthResult with a non-zero code, then initFailed), and a TTS init fails the same
// way. The route-guide manager hands back a plain view and reports every call it gets to the log
// (tag "BaiduNaviStandIn"); a back press there ends guidance. Answers arrive later on the main
// thread, as the SDK's do.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;
import com.baidu.navisdk.tts.ITTSInitListener;

public final class BaiduNaviManagerFactory {

    static final String TAG = "BaiduNaviStandIn";

    /** Code reported for the refused key, by both the navigation and the TTS init. */
    public static final int AUTH_REFUSED = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final NaviManager NAVI_MANAGER = new NaviManager();
    private static final TTSManager TTS_MANAGER = new TTSManager();
    private static final RouteGuideManager ROUTE_GUIDE_MANAGER = new RouteGuideManager();
    private static final CommonSettingManager COMMON_SETTING_MANAGER = new CommonSettingManager();
    private static final ProfessionalNaviSettingManager PRO_NAVI_SETTING_MANAGER =
            new ProfessionalNaviSettingManager();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI_MANAGER;
    }

    public static TTSManager getTTSManager() {
        return TTS_MANAGER;
    }

    public static RouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE_MANAGER;
    }

    public static CommonSettingManager getCommonSettingManager() {
        return COMMON_SETTING_MANAGER;
    }

    public static ProfessionalNaviSettingManager getProfessionalNaviSettingManager() {
        return PRO_NAVI_SETTING_MANAGER;
    }

    static void report(String call) {
        Log.i(TAG, call);
    }

    static final class NaviManager implements IBaiduNaviManager {
        /** Never true: the key check never passes. */
        @Override
        public boolean isInited() {
            return false;
        }

        @Override
        public void init(Context context, BNaviInitConfig config) {
            report("init");
            final INaviInitListener listener = config == null ? null : config.getNaviInitListener();
            if (listener == null) {
                return;
            }
            MAIN.post(() -> {
                listener.initStart();
                listener.onAuthResult(AUTH_REFUSED, "licence key refused");
                listener.initFailed(AUTH_REFUSED);
            });
        }

        @Override
        public void setGpsNeverClose(boolean neverClose) {
            report("setGpsNeverClose " + neverClose);
        }
    }

    public static final class TTSManager {
        public void initTTS(BNTTsInitConfig config) {
            report("initTTS");
            final ITTSInitListener listener = config == null ? null : config.getListener();
            if (listener == null) {
                return;
            }
            MAIN.post(() -> listener.onFail(AUTH_REFUSED));
        }
    }

    public static final class RouteGuideManager {
        private View guideView;
        private IBNaviListener naviListener;

        public View onCreate(FragmentActivity activity, BNGuideConfig config) {
            report("onCreate " + (config == null ? null : config.getParams()));
            guideView = new FrameLayout(activity);
            return guideView;
        }

        public void setNaviListener(IBNaviListener listener) {
            report("setNaviListener");
            naviListener = listener;
        }

        public void onStart() {
            report("onStart");
        }

        public void onResume() {
            report("onResume");
        }

        public void onPause() {
            report("onPause");
        }

        public void onStop() {
            report("onStop");
        }

        public void onDestroy(boolean isNeedReload) {
            report("onDestroy " + isNeedReload);
            guideView = null;
            naviListener = null;
        }

        /** Back in the guide quits guidance, which the SDK announces through onNaviGuideEnd. */
        public void onBackPressed(boolean isFromMultiWindow) {
            report("onBackPressed " + isFromMultiWindow);
            final IBNaviListener listener = naviListener;
            if (guideView != null && listener != null) {
                MAIN.post(listener::onNaviGuideEnd);
            }
        }
    }

    public static final class CommonSettingManager {
        public void setMultiRouteEnable(boolean enable) {
            report("setMultiRouteEnable " + enable);
        }
    }

    public static final class ProfessionalNaviSettingManager {
        public void setYawSoundEnable(boolean enable) {
            report("setYawSoundEnable " + enable);
        }

        public void setQuitNaviShow(boolean show) {
            report("setQuitNaviShow " + show);
        }

        public void enableBottomBarOpen(boolean enable) {
            report("enableBottomBarOpen " + enable);
        }

        public void setBottomMoreBtnEnable(boolean enable) {
            report("setBottomMoreBtnEnable " + enable);
        }

        public void setVoiceButtonVisible(boolean visible) {
            report("setVoiceButtonVisible " + visible);
        }

        public void setRefreshButtonVisible(boolean visible) {
            report("setRefreshButtonVisible " + visible);
        }

        public void setDayNightMode(int mode, int style) {
            report("setDayNightMode " + mode + " " + style);
        }
    }
}

/*
 * Drives a signed-in start against the backend and checks how SDK initialisation ends when the
 * navigation SDK refuses its key. Every initializer's status, and the static initialized flags,
 * are reset first because that state outlives a test. Location and map are expected to succeed,
 * navigation to fail, the trip page to be refused, and TTS to stay untouched until called. Calls
 * that reach the navigation SDK are read back from its log tag.
 */
package app.init.navi

import app.init.location.LocationSdkInitializer
import app.init.map.MapSdkInitializer
import app.navigation.page.PageNavigator
import com.braravel.driver.AppTest
import com.braravel.driver.location.deviceLocation
import com.braravel.driver.location.forgetLocation
import com.braravel.driver.location.setStatic
import com.braravel.driver.manager.AppStateHelper
import com.braravel.driver.thirdpart.SDKInit.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

class SdkInitializersTest : AppTest() {
    /**
     * Messages under this tag record, in order, each call made into the navigation SDK.
     */
    private fun naviCalls() = ShadowLog.getLogsForTag("BaiduNaviStandIn").map { it.msg }

    @Test
    fun signedInStartInitialisesSdksAndNavigationStopsAtTheRefusedKey() {
        deviceLocation(permitted = true)
        ShadowSettings.setCanDrawOverlays(true)
        forgetLocation()
        AppStateHelper.reset()
        LocationSdkInitializer.status = Status.NOT_INIT
        MapSdkInitializer.status = Status.NOT_INIT
        setStatic(MapSdkInitializer::class.java, "initialized" to false)
        NaviSdkInitializer.status = Status.NOT_INIT
        TtsSdkInitializer.status = Status.NOT_INIT
        setStatic(TtsSdkInitializer::class.java, "initialized" to false)
        server.state().order("A1001").status = 2
        signIn()
        launch()

        waitUntil(what = "navi init answer") { NaviSdkInitializer.status == Status.FAIL_INIT }
        assertEquals(Status.SUCCESS_INIT, LocationSdkInitializer.status)
        assertEquals(Status.SUCCESS_INIT, MapSdkInitializer.status)
        assertTrue(ShadowToast.showedToast("司乘SDK初始化失败1"))
        // The refusal toast comes after the init failure, so it is awaited, and no going page may
        // be left on the stack.
        waitUntil(what = "trip refused") { ShadowToast.showedToast("司乘SDK初始化失败，请重启APP") }
        assertFalse(PageNavigator.isGoingPageOnStack())
        assertEquals(listOf("init"), naviCalls())
        // The start itself never initialises TTS.
        assertEquals(Status.NOT_INIT, TtsSdkInitializer.status)

        // initTts runs twice, but the log below must show a single initTTS, so the second call
        // does not reach the SDK again.
        TtsSdkInitializer.initTts(RuntimeEnvironment.getApplication())
        TtsSdkInitializer.initTts(RuntimeEnvironment.getApplication())
        waitUntil(what = "tts answer") { TtsSdkInitializer.status == Status.FAIL_INIT }
        assertEquals(listOf("init", "initTTS"), naviCalls())
    }
}

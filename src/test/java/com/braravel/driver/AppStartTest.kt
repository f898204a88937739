/*
 * Checks that a signed-in launch lands on MainFramePage and that its texts then include 今日流水 and
 * 出车.
 */
package com.braravel.driver

import com.braravel.driver.fragmentactivity.MainFramePage
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun signedInStartShowsHomePageWithDriverFigures() {
        signIn()
        val activity = launch()
        waitUntil(what = "home page") { topPage(activity) is MainFramePage }
        // The figures appear after the page, so they are awaited separately.
        waitUntil(what = "figures") { texts(activity).contains("今日流水") }
        assertTrue(texts(activity).contains("出车"))
    }
}

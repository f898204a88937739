/*
 * Checks the generated view bindings and two custom views under Robolectric, with the app's theme
 * applied. The first test finds binding classes by listing the compiled class directories beside a
 * known binding. It calls each class's widest inflate by reflection and collects failures by class
 * name, so one run reports every broken layout at once. The other two tests build
 * MainOrderStatusView and CommonTopBarView directly and check icon animation state and attribute
 * parsing.
 */
package app.binding

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.braravel.driver.AppTest
import com.braravel.driver.constant.DriverListenStatus
import com.braravel.driver.fragmentactivity.view.CommonTopBarView
import com.braravel.driver.fragmentactivity.view.main.MainOrderStatusView
import com.braravel.driver.xuanxuanchuxing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class BindingsTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Applies the application theme from the manifest, so theme attributes the layouts reference
     * resolve as they would in the app.
     */
    private val themed by lazy { ContextThemeWrapper(app, app.applicationInfo.theme) }

    @Test
    fun everyBindingInflatesItsLayoutUnderTheAppTheme() {
        // The known class sits at root/binding/FragmentConfirmBillBinding.class, so two parentFile
        // steps reach the compiled classes root.
        val root = File(javaClass.classLoader!!.getResource("binding/FragmentConfirmBillBinding.class")!!.toURI()).parentFile.parentFile
        // Each directory path doubles as the package name once slashes become dots, e.g.
        // viewbinding/CommonLoadingViewBinding.class gives viewbinding.CommonLoadingViewBinding; a
        // directory absent from the output makes list() return null and the !! throws.
        val names = listOf("app/binding", "viewbinding", "databinding", "binding").flatMap { dir ->
            File(root, dir).list()!!
                .filter { it.endsWith("Binding.class") }
                .map { dir.replace('/', '.') + "." + it.removeSuffix(".class") }
        }
        // Pins the count found, so a binding lost from or added to these directories fails here
        // instead of going unchecked.
        assertEquals(42, names.size)
        val inflater = LayoutInflater.from(themed)
        val failures = names.mapNotNull { name ->
            val inflate = Class.forName(name).methods.filter { it.name == "inflate" }
                .maxByOrNull { it.parameterCount } ?: return@mapNotNull null
            // Arguments are cut to that overload's arity, e.g. two parameters take the inflater
            // and a FrameLayout; each class gets a new parent.
            val args = listOf(inflater, FrameLayout(themed), true).take(inflate.parameterCount)
            // Reflection wraps an exception thrown inside inflate in InvocationTargetException, so
            // its cause is reported when there is one.
            runCatching { assertNotNull(inflate.invoke(null, *args.toTypedArray())) }
                .exceptionOrNull()?.let { "$name: ${it.cause ?: it}" }
        }
        // Comparing with an empty list puts every failing class and its exception into the
        // assertion message.
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun orderStatusIconsAnimateWhileListening() {
        val view = MainOrderStatusView(themed)
        Robolectric.setupActivity(Activity::class.java).setContentView(view)
        // Both icons' drawables must be AnimationDrawable, or the cast fails the test.
        val icons = listOf(R.id.orderStatusLeftIcon, R.id.orderStatusRightIcon)
            .map { view.findViewById<ImageView>(it).drawable as AnimationDrawable }
        view.updateStatus(DriverListenStatus.LISTENING_ORDERS.code, null)
        // Idling the main looper runs any work updateStatus posted before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(icons.all { it.isRunning })
        view.updateStatus(DriverListenStatus.RESTING.code, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(icons.any { it.isRunning })
    }

    @Test
    fun topBarTakesEachAttributeFromXml() {
        // Each attribute gets a distinct value, e.g. left icon 12 by 11 and right 14 by 13 in
        // pixels, so swapped width and height or swapped sides show up below.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.topBarBackground, "#ff00ff00")
            .addAttribute(R.attr.topBarLeftIcon, "@drawable/icon_top_bar_back")
            .addAttribute(R.attr.topBarLeftIconHeight, "11px")
            .addAttribute(R.attr.topBarLeftIconWidth, "12px")
            .addAttribute(R.attr.topBarRightIcon, "@drawable/icon_close")
            .addAttribute(R.attr.topBarRightIconHeight, "13px")
            .addAttribute(R.attr.topBarRightIconWidth, "14px")
            .addAttribute(R.attr.topBarTitle, "设置")
            .addAttribute(R.attr.topBarTitleColor, "#ffff0000")
            .addAttribute(R.attr.topBarTitleSize, "30px")
            .build()
        val bar = CommonTopBarView(themed, attrs)
        assertEquals(0xff00ff00.toInt(), (bar.background as ColorDrawable).color)
        assertEquals("设置", bar.title)
        assertEquals(0xffff0000.toInt(), bar.titleColor)
        // 30px reads back as 30f, so the size is kept in raw pixels.
        assertEquals(30f, bar.titleSize)
        // Pairs are width to height, matching the 12 to 11 and 14 to 13 expected below.
        fun size(id: Int) = bar.findViewById<ImageView>(id).layoutParams.let { it.width to it.height }
        assertEquals(12 to 11, size(R.id.leftIconView))
        assertEquals(14 to 13, size(R.id.rightIconView))
        assertNotNull(bar.leftIcon)
        assertNotNull(bar.rightIcon)
    }
}

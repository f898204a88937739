/*
 * A dashboard of driver grid entries. Each entry is shown with its value and label when the
 * matching MainGrid field is present, and hidden when it is null. bindGrid does all the binding
 * and stores the grid, so hasData reports whether the last bind received a non-null grid. Taps
 * open an entry's url in a web page, start MyTripPage, open the heat map or show a contact dialog.
 * The second row of four entries collapses when none of them is visible.
 */
package com.braravel.driver.fragmentactivity.view.main

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding.DriverAttendanceBinding
import app.navigation.page.PageNavigator
import com.braravel.driver.MyApplication
import com.braravel.driver.data.response.DriverInfoResponse
import com.braravel.driver.fragmentactivity.MyTripPage
import com.braravel.driver.util.AmountFormatter
import com.braravel.driver.util.DialogManager
import com.braravel.driver.util.NumberUtils
import com.braravel.driver.util.ViewUtils
import com.braravel.driver.web.WebViewPage
import common.AppContextHolder
import ext.gone
import ext.isVisible
import ext.visible

class MainDriverAttendanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = DriverAttendanceBinding.inflate(LayoutInflater.from(context), this, true)
    private var grid: DriverInfoResponse.MainGrid? = null
    init {
        // Shows a zero online time before any grid arrives.
        resetBalance()
        initialize()
    }

    fun hasData(): Boolean {
        return grid != null
    }

    fun resetBalance() {
        // Formats the text "0.0" with the decimal suffix ".0" and the value 20. bindGrid uses this
        // same call as its fallback for a missing online-time value.
        ViewUtils.setText(binding.onlineTime, AmountFormatter.format("0.0", ".0", 20, MyApplication.getAppContext()))
    }

    private fun openUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        WebViewPage.openPageWithCloseCallback(url,true,null)

    }

    fun bindGrid(grid: DriverInfoResponse.MainGrid?) {
        this.grid = grid
        // A null grid still overwrites the stored one, so hasData becomes false, but the views and
        // listeners from the previous bind stay unchanged.
        if(grid==null){
           return
        }
        val serviceScore = grid.serviceScore
        // A present field shows its layout with "--" as the default text for the value. A null
        // field hides the layout.
        serviceScore?.let {
            ViewUtils.setVisible(binding.serviceScoreLayout,true)
            ViewUtils.setTextOrDefault(binding.serviceScore, it.value, "--")
            ViewUtils.setTextOrDefault(binding.serviceScoreTip,it.label,"服务分")
        }?:run {
            ViewUtils.setVisible(binding.serviceScoreLayout,false)
        }
        // Listeners are attached even when the layout is hidden. The captured item may be null, in
        // which case openUrl returns without opening anything.
        binding.serviceScoreLayout.setOnClickListener { onServiceScoreClick(serviceScore,it)}

        val flow = grid.flow
        flow?.let {
            ViewUtils.setVisible(binding.flowLayout,true)
            ViewUtils.setTextOrDefault(binding.flow, it.value, "0")
            ViewUtils.setTextOrDefault(binding.flowTip, it.label, "今日流水")
        }?:run {
            ViewUtils.setVisible(binding.flowLayout,false)
        }
        binding.flowLayout.setOnClickListener { onTodayFlowClick(flow,it)}

        grid.orders?.let {
            ViewUtils.setVisible(binding.orderNumLayout,true)
            ViewUtils.setTextOrDefault(binding.orderNum, it.value, "0")
            ViewUtils.setTextOrDefault(binding.orderNumTip, it.label, "今日完单")
        }?:run {
            ViewUtils.setVisible(binding.orderNumLayout,false)
        }
        binding.orderNumLayout.setOnClickListener { onOrdersClick(it)}

        val onlineTime = grid.onlineTime
        onlineTime?.let {
            ViewUtils.setVisible(binding.onlineTimeLayout,true)
            ViewUtils.setTextOrDefault(binding.onlineTimeTip,it.label,"在线时长")
            // Example: the value "3.5" is formatted by formatDecimal, and the result's decimal
            // part, prefixed with ".", is passed as the suffix. A non-numeric value formats 0.0
            // instead. A null or empty value falls back to "0.0" with ".0".
            it.value?.takeIf { value -> value.isNotEmpty() }?.let { value ->
                val text: String = value.toDoubleOrNull()?.let { number ->
                    NumberUtils.formatDecimal(
                        number
                    )
                } ?: run {
                    NumberUtils.formatDecimal(0.0)
                }
                val decimal: String = NumberUtils.decimalPart(text)
                ViewUtils.setText(binding.onlineTime, AmountFormatter.format(text, ".$decimal", 20, MyApplication.getAppContext()))
            }?:run{
                ViewUtils.setText(binding.onlineTime, AmountFormatter.format("0.0", ".0", 20, MyApplication.getAppContext()))
            }
        }?:run {
            ViewUtils.setVisible(binding.onlineTimeLayout,false)
        }
        binding.onlineTimeLayout.setOnClickListener { onOnlineDurationClick(it, onlineTime)}

        grid.heatmap?.let {
            ViewUtils.setVisible(binding.heatmapLayout,true)
            ViewUtils.setTextOrDefault(binding.heatmapTv,it.label,"热力图")
        }?:run {
            ViewUtils.setVisible(binding.heatmapLayout,false)
        }
        binding.heatmapLayout.setOnClickListener { onHeatmapClick(it)}

        val wallet = grid.wallet
        wallet?.let {
            ViewUtils.setVisible(binding.walletLayout,true)
            ViewUtils.setTextOrDefault(binding.walletTv,it.label,"钱包")
        }?:run {
            ViewUtils.setVisible(binding.walletLayout,false)
        }
        binding.walletLayout.setOnClickListener { onWalletClick(it, wallet)}
        //联系客服
        val contact = grid.contact
        contact?.let {
            ViewUtils.setVisible(binding.contactServiceLayout,true)
            ViewUtils.setTextOrDefault(binding.contactServiceTv,it.label,"联系客服")
        }?:run {
            ViewUtils.setVisible(binding.contactServiceLayout,false)
        }
        binding.contactServiceLayout.setOnClickListener { onContactClick( contact,it)}

        grid.schedule?.let {
            ViewUtils.setVisible(binding.scheduleLayout,true)
            ViewUtils.setTextOrDefault(binding.scheduleTv,it.label,"行程")
        }?:run {
            ViewUtils.setVisible(binding.scheduleLayout,false)
        }
        binding.scheduleLayout.setOnClickListener { onScheduleClick(it)}


        // The second row is hidden when none of its entries is visible
        if (false.takeIf { binding.heatmapLayout.isVisible()
                .not() } == false
            && binding.walletLayout.isVisible().not()
            && binding.contactServiceLayout.isVisible().not()
            && binding.scheduleLayout.isVisible().not()
    ) {
            binding.secondContainer.gone()
            return
        }
        // Shown again on a later bind as soon as any of the four second-row entries is visible.
        binding.secondContainer.visible()
    }

    private fun initialize() {

    }

    private fun onServiceScoreClick(item: DriverInfoResponse.GridItem?, v:View?){
        openUrl(item?.url)
    }

    private fun onTodayFlowClick(item: DriverInfoResponse.GridItem?, v:View?){
        openUrl(item?.url)
    }

    private fun onOnlineDurationClick(v:View?,item: DriverInfoResponse.GridItem?) {
        openUrl(item?.url)
    }

    private fun onWalletClick(v:View?,item: DriverInfoResponse.GridItem?) {
        openUrl(item?.url)
    }

    companion object {
        /**
         * These companion handlers capture no view state. Both the orders and schedule entries
         * open MyTripPage.
         */
        private fun onScheduleClick(v:View?){
            AppContextHolder.startPage(MyTripPage::class.java)
        }

        private fun onOrdersClick(v:View?){
            AppContextHolder.startPage(MyTripPage::class.java)
        }

        private fun onHeatmapClick(v:View?) {
            PageNavigator.openHeatMap()
        }

        private fun onContactClick(item: DriverInfoResponse.GridItem?, v:View?){
            // Passes the entry's value, not its url, to the contact dialog. A null item passes
            // null.
            DialogManager.showContact(item?.value)
        }
    }
}

/*
 * Hosts the driver's home screen: it loads banners, rewards and attendance data, lets the driver
 * start or stop taking orders, and sends them on to an active trip or bill page when the order
 * state calls for it. Lifecycle callbacks register and unregister an EventBus subscription, a
 * location broadcast receiver and DriverManager/DriverStatusManager listeners, and those listeners
 * feed status back into the page. Before any trip or dispatch step, checkPermissionsAndPrompt
 * checks three things in a fixed order: the location switch, the location permission and the
 * overlay permission. It shows at most one prompt at a time, so the next check only runs once the
 * earlier one is satisfied. Shared flags such as dataLoaded, hiddenByNavigation and
 * pendingTtsAnnounce carry state between the network callbacks and the lifecycle methods.
 */
package com.braravel.driver.fragmentactivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager.PROVIDERS_CHANGED_ACTION
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import common.AppContextHolder
import app.audio.RecoveryHelper
import app.binding.MainFrameBinding
import callback.OnViewCallback
import com.braravel.driver.MyApplication
import com.braravel.driver.ban.BanDriverManager
import com.braravel.driver.ban.BanInfoHolder
import com.braravel.driver.constant.DriverListenStatus
import com.braravel.driver.constant.DriverOperationType
import com.braravel.driver.data.request.DriverStateToggleService
import com.braravel.driver.data.request.HomeBannerListService
import com.braravel.driver.data.request.ModeSettingsInfoService
import com.braravel.driver.data.response.BannerListResponse
import com.braravel.driver.data.response.DriverInfoResponse
import com.braravel.driver.data.response.ListenOrderResponse
import com.braravel.driver.data.response.ModeSettingsInfoResponse
import com.braravel.driver.data.response.ToggleResponse
import com.braravel.driver.dialog.CommonAlertDialog
import com.braravel.driver.dialog.ModeSettingsDialog
import com.braravel.driver.fragmentactivity.view.TermsPopupManager
import com.braravel.driver.fragmentactivity.view.main.ErrorTipsView
import com.braravel.driver.ipstack.BasePage
import com.braravel.driver.location.LocationManager
import com.braravel.driver.log.LogUploadManager
import com.braravel.driver.manager.APPUpdateManager
import com.braravel.driver.manager.AppStateHelper
import com.braravel.driver.manager.DriverManager
import com.braravel.driver.manager.DriverStatusManager
import com.braravel.driver.manager.LocationPermissionManager
import com.braravel.driver.manager.LoginManager
import com.braravel.driver.req.wrap.INetService
import com.braravel.driver.thirdpart.SDKInit
import com.braravel.driver.tts.KylinTTSPlayer
import com.braravel.driver.util.AppState
import com.braravel.driver.util.AppStateUtils
import com.braravel.driver.util.LogUtils
import com.braravel.driver.util.NetworkUtils
import com.braravel.driver.util.ToastUtils
import com.braravel.driver.util.security.RiskAssessment
import com.braravel.driver.web.WebViewPage
import com.braravel.driver.widget.refresh.PullRefreshHeaderProvider
import j1.ActivityLifecycleRegistry
import eventbus.EventBus
import loading.LoadingDialogHelper
import locating.LocationEvent
import app.navigation.page.PageNavigator
import event.NaviSyncEvent
import callback.ResponseCallback
import route.PageRoute
import app.init.navi.NaviSdkInitializer
import settings.LocationSettings
import o0.DelayedTask
import o0.MainThreadUtil

/**
 * Acts as a subscriber for NaviSyncEvent, LocationEvent and BanInfoHolder, and as a listener for
 * driver info and listen/order status, so most UI updates arrive through those callbacks rather
 * than from direct calls.
 */
class MainFramePage : BasePage(), EventBus.EventSubscriber, DriverStatusManager.DriverStatusListener, DriverManager.DriverListener {

    /**
     * Created once in onCreateView and kept for the page's lifetime, so the same view tree is
     * returned again when the view is recreated.
     */
    private var binding: MainFrameBinding? = null
    private var overlayPermissionLauncher: ActivityResultLauncher<Intent>? = null

    private var locationPermissionManager: LocationPermissionManager? = null

    /**
     * Read from the "disableAutoRedirect" argument; while true, handleOrderStatus never opens the
     * trip or bill pages on its own.
     */
    private var autoRedirectDisabled: Boolean = false
    /**
     * Guards registration so that repeated onCreate/onDestroy calls never register or unregister
     * twice.
     */
    private var eventBusRegistered: Boolean = false
    private var locationReceiverRegistered: Boolean = false
    /**
     * Three-state value: null means no value has been seen yet, so the first broadcast is always
     * handled; onResume refreshes it so that later broadcasts act only on a real change.
     */
    private var locationEnabled: Boolean? = null
    /**
     * Set by onHiddenChanged so that isTopPage returns true during the manual onPause/onStop
     * calls; onPause clears it again.
     */
    private var hiddenByNavigation: Boolean = false

    private var permissionDialog: CommonAlertDialog? = null
    private var locationDialog: CommonAlertDialog? = null
    /**
     * Becomes true once the banner request returns code 0 or 2002; needsAttendanceRefresh uses it
     * to decide whether the error tips may be hidden.
     */
    private var dataLoaded: Boolean = false

    private var termsPopupManager: TermsPopupManager? = null

    /** 接单/停止接单后等待 DriverStatusManager 确认，成功后播报 TTS */
    private var pendingTtsAnnounce: Boolean = false

    /**
     * Created lazily on the first ban update, from events, driver info or toggle responses.
     */
    private val banDriverManager: BanDriverManager by lazy { BanDriverManager() }

    /**
     * Listens for location provider changes; the check against locationEnabled drops repeated
     * broadcasts that carry the same on/off state.
     */
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == PROVIDERS_CHANGED_ACTION) {
                val enabled =
                        LocationSettings.isLocationEnabled(AppContextHolder.get())
                if (locationEnabled == null || locationEnabled != enabled) {
                    locationEnabled = enabled
                    handleLocationChange(enabled)
                }
            }
        }
    }

    /**
     * Loads banners and activities only when SDK initialisation is allowed; before that, onResume
     * shows the terms popup instead.
     */
    override fun onPageCreated(info: Bundle?) {
        super.onPageCreated(info)
        if (isSdkReady) {
            requestBannerList()
            binding?.fullActivityView?.loadActivities(1)
        }
    }

    override fun onStart() {
        super.onStart()
        if (isSdkReady) {
            // Passes false so that any prompt raised here has no cancel button and cannot be
            // dismissed.
            checkPermissionsAndPrompt(false)
        }
        isTopPage()
    }

    override fun onStop() {
        super.onStop()
        // In the foreground the full-screen activity view is hidden. In the background, a spoken
        // warning is played when orderStatus is 4 or the driver is listening for orders; only the
        // first matching case speaks.
        if (AppStatus.current() != AppStatus.BACKGROUND) {
            binding?.fullActivityView?.hide()
        } else {
            when {
                DriverStatusManager.get().orderStatus == 4 -> {
                    KylinTTSPlayer.speak("司机端置于后台，可能会影响导航路线与价格计算，请打开司机端查看订单详情")
                }

                DriverStatusManager.get().listenStatus ==
                        DriverListenStatus.LISTENING_ORDERS.code -> {
                    KylinTTSPlayer
                            .speak("司机端置于后台，可能会影响听单，请打开司机端及时接收订单通知")
                }
            }
        }
        isTopPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here and undoing it happens in onDestroy, so subscriptions last as
        // long as the page does and not just while it is visible.
        registerEventBus()
        registerLocationReceiver()
        LocationManager.refresh()
        LogUtils.i("MainFramePage", "onCreate")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The first call builds the binding and wires up all listeners once. Later calls reuse it,
        // so the listeners are never attached twice.
        if (binding == null) {
            binding = MainFrameBinding.inflate(layoutInflater)
            initLocationManager()
            initEvent()
            registerOverlayLauncher()

            binding!!.refreshLayout.setHeaderViewProvider(PullRefreshHeaderProvider())
            // A pull to refresh posts RefreshRunnable after 1000 ms. The spinner is stopped in
            // onDriverInfoLoaded.
            binding!!.refreshLayout.setOnRefreshListener {
                MainThreadUtil.postDelayed(RefreshRunnable(this), 1000)
            }
        } else {

            // The reused root may still be attached to its previous container, and Android refuses
            // to add a view that already has a parent, so it is detached before being returned.
            val container = binding!!.root.parent as ViewGroup?
            if (container != null) {
                container.removeView(binding!!.root)
            }
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()

        // Reloads risk checks, banners, activities and recovery only when isFirstViewLoad is false
        // and SDK initialisation is allowed.
        if (!isFirstViewLoad && isSdkReady) {
            runRiskAssessment()
            requestBannerList()
            binding?.fullActivityView?.loadActivities(1)
            RecoveryHelper.getInstance(AppContextHolder.get()).startRecovery()
        }
    }

    /**
     * Runs the ADVANCED detection mode, with results delivered to RiskCallback; it is also
     * triggered after the terms are accepted.
     */
    private fun runRiskAssessment() {
        RiskAssessment
            .detect(
                AppContextHolder.get(),
                RiskAssessment.DetectionMode.ADVANCED,
                RiskCallback()
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The status listener added in onResume is removed only here, unlike the DriverManager
        // listener, which onPause removes.
        DriverStatusManager.get().removeStatusListener(this)
        unregisterEventBus()
        unregisterLocationReceiver()
        LocationManager.refresh()
    }

    override fun onEvent(event: Any?) {
        if (event is NaviSyncEvent) {
            // Both the SDK init event and the first location fix retry entering the trip, since
            // tryStartDispatch needs both to be ready.
            if (event.action == "NaviSyncSDKInit") {
                LogUtils.i("MainFramePage", "NaviSyncSDKInit 初始化完成")
                tryEnterListening()
            }
        } else if (event is LocationEvent) {
            LogUtils.i(
                    "MainFramePage",
                    "首次获取了用户定位" + LocationManager.location.toString()
            )
            tryEnterListening()
        } else if (event is BanInfoHolder) {
            banDriverManager.updateBanStatus(event.banInfo)
        }
    }

    override fun onDispatchEvent(event: String?) {}

    /**
     * Hiding and showing the page does not run the normal lifecycle, so the pause/stop and
     * start/resume callbacks are called by hand. The flag is set first so that isTopPage lets them
     * through.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            hiddenByNavigation = true
            onPause()
            onStop()
        } else {
            onStart()
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips all work when another page is on top of the history stack. This keeps background
        // instances from re-registering listeners.
        if (!isTopPage()) return

        if (isSdkReady) {
            locationEnabled =
                    LocationSettings.isLocationEnabled(AppContextHolder.get())

            // When logged out, it logs out and checks for updates. When logged in, it registers
            // both listeners, forces a driver refresh, marks the driver online and reloads check
            // info.
            if (!AppState.isLoggedIn()) {
                LoginManager.logout(OnResumeLoginCallback())
                APPUpdateManager.checkUpdate()
            } else {
                DriverManager.get().addListener(this)
                DriverManager.get().requestRefresh(true)
                DriverStatusManager.get().addStatusListener(this)
                DriverStatusManager.get().setDriverOnline(true)
                binding?.checkInfoView?.loadCheckInfo()
                AppStateHelper.reset()
            }
        } else {
            // The terms callback runs onResume again, so after acceptance this method takes the
            // isSdkReady branch, assuming acceptance makes isSdkInitAllowed return true.
            showTermsView()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isTopPage()) return
        DriverManager.get().removeListener(this)

        // Clears the flag set by onHiddenChanged so that later isTopPage calls use the history
        // stack again.
        if (hiddenByNavigation) {
            hiddenByNavigation = false
        }
    }

    override fun onBackPressed(): Boolean {
        val fullView = binding?.fullActivityView
        // A visible full-screen activity view takes the back press; only when it is absent or
        // hidden does the base page handle it.
        if (fullView != null && fullView.isShowing()) {
            fullView.hide()
            return true
        }
        return super.onBackPressed()
    }

    override fun isBackEnabled(): Boolean = true

    private fun initLocationManager() {
        locationPermissionManager = LocationPermissionManager(AppContextHolder.get())
        // The permission callback is where the overlay dialog is raised after a location
        // permission request. A cancel button is offered only if location was granted, so a driver
        // without location permission cannot dismiss it.
        locationPermissionManager?.setPermissionCallback(object : LocationPermissionManager.PermissionCallback {
            override fun onPermissionResult(granted: Boolean) {
                if (!hasOverlayPermission()) {
                    showOverlayPermissionDialog(granted)
                }
            }
        })
    }

    private fun showTermsView() {
        val container = binding?.termsContainer ?: return
        // The manager is created on first use and then reused, so repeated onResume calls do not
        // build a second popup.
        val manager = termsPopupManager ?: TermsPopupManager.create(container)
        termsPopupManager = manager
        manager.show {
            onResume()
            runRiskAssessment()
        }
    }

    private val isSdkReady: Boolean
        get() = AppStateUtils.isSdkInitAllowed()

    private fun readArguments() {
        autoRedirectDisabled = arguments?.getBoolean("disableAutoRedirect") ?: false
    }

    private fun initEvent() {

        binding?.topBar?.setUserCenterClick(UserCenterClickListener())

        // For DISPATCH, any missing prerequisite goes to handleLocationToggle(true) without a
        // toggle request. For example, with the location switch off, needReset is true and the
        // location dialog appears with a cancel button. Other operations go straight to
        // toggleServiceStatus.
        binding?.bottomView?.setOnViewCallback(object : OnViewCallback {
            override fun onOperation(operationType: DriverOperationType) {

                if (!NetworkUtils.isConnected(AppContextHolder.get())) {
                    ToastUtils.show("网络连接异常！")
                    return
                }

                if (operationType == DriverOperationType.DISPATCH) {
                    val needReset =
                            !LocationSettings.isLocationEnabled(AppContextHolder.get()) ||
                                    (locationPermissionManager?.isGranted() == false) ||
                                    !hasOverlayPermission()
                    if (needReset) {
                        handleLocationToggle(true)
                        return
                    }
                    toggleServiceStatus(operationType.code)
                    return
                }
                toggleServiceStatus(operationType.code)
            }
        })

        binding?.modeSettingsView?.setOnClickListener { openModeSettings() }

        binding?.helpView?.setOnClickListener {
            // Opens the help URL for route 4 with no close callback.
            WebViewPage.openPageWithCloseCallback(PageRoute.getUrl(4), true, null)
        }

        // A retry repeats both loads that can leave the error tips visible: driver info and
        // banners.
        binding?.errorTipsView?.setCallback(object : ErrorTipsView.OnRetryListener {
            override fun onRetry() {
                DriverManager.get().requestRefresh(true)
                requestBannerList()
            }
        })
    }

    private fun registerOverlayLauncher() {
        // Registered in onCreateView, which runs before the fragment reaches STARTED; the Activity
        // Result API requires this for registration to succeed.
        overlayPermissionLauncher =
                registerForActivityResult(
                        ActivityResultContracts
                                .StartActivityForResult()
                ) { hasOverlayPermission() }
    }

    private fun registerEventBus() {
        if (!eventBusRegistered) {
            eventBusRegistered = true
            // Only these three event classes are delivered to onEvent.
            EventBus.getDefault()
                    .register(
                            this,
                            NaviSyncEvent::class.java,
                            LocationEvent::class.java,
                            BanInfoHolder::class.java
                    )
        }
    }

    private fun unregisterEventBus() {
        if (eventBusRegistered) {
            eventBusRegistered = false
            EventBus.getDefault().unregister(this)
        }
    }

    private fun registerLocationReceiver() {
        if (!locationReceiverRegistered) {
            locationReceiverRegistered = true
            // Registered on the application context, so unregisterReceiver must use the same
            // context; unregisterLocationReceiver does.
            AppContextHolder.get()
                    .registerReceiver(
                            locationReceiver,
                            IntentFilter(PROVIDERS_CHANGED_ACTION)
                    )
        }
    }

    private fun unregisterLocationReceiver() {
        if (locationReceiverRegistered) {
            locationReceiverRegistered = false
            AppContextHolder.get().unregisterReceiver(locationReceiver)
        }
    }

    private fun requestBannerList() {
        HomeBannerListService(AppContextHolder.get())
                .request(
                        object : ResponseCallback<BannerListResponse> {
                            override fun onResponse(
                                    service: INetService<BannerListResponse>,
                                    response: BannerListResponse?,
                                    code: Int
                            ) {
                                // Drops responses that arrive while the page is hidden, so
                                // dataLoaded and the views only change while visible.
                                if (isHidden) return

                                if (response != null) {
                                    // Code 0 binds rewards and banners; code 2002 counts as loaded
                                    // but binds nothing. Any other code, or a null response, shows
                                    // the error tips only while attendance data is still missing.
                                    if (response.code == 0) {
                                        dataLoaded = true
                                        val rewardsData = response.data
                                        if (rewardsData != null) {
                                            binding?.rewardsCenterView?.updateData(rewardsData)

                                            setBanners(rewardsData.banners)
                                        }
                                        // The tips are hidden only when both banner data and
                                        // attendance data are present, so a success here does not
                                        // hide an error still caused by driver info.
                                        if (!needsAttendanceRefresh() && isErrorTipsVisible()) {
                                            hideErrorTips()
                                        }
                                    } else if (response.code == 2002) {
                                        dataLoaded = true
                                        if (!needsAttendanceRefresh() && isErrorTipsVisible()) {
                                            hideErrorTips()
                                        }
                                    } else if (needsAttendanceRefresh()) {
                                        showErrorTips()
                                    }
                                } else if (needsAttendanceRefresh()) {
                                    showErrorTips()
                                }
                            }
                        }
                )
    }

    private fun setBanners(banners: List<BannerListResponse.BannerData>?) {
        if (banners != null) {
            // The list is cast to ArrayList before it is handed to the banner view.
            binding?.bannerView?.setBanners(banners as ArrayList<BannerListResponse.BannerData>)
        }
    }

    /**
     * True while no banner response has loaded, or while the attendance view reports no data; a
     * null binding leaves the second half false.
     */
    private fun needsAttendanceRefresh(): Boolean =
            !dataLoaded || binding?.attendanceView?.hasData() == false

    private fun isErrorTipsVisible(): Boolean = binding?.errorTipsView?.visibility == View.VISIBLE

    private fun showErrorTips() {
        binding?.errorTipsView?.visibility = View.VISIBLE
    }

    private fun hideErrorTips() {
        binding?.errorTipsView?.visibility = View.GONE
    }

    override fun onDriverInfoLoaded(data: DriverInfoResponse.Data?) {
        // Driver info that arrives while the page is hidden is ignored entirely, including the
        // refresh spinner and the ban update.
        if (isHidden) return

        binding?.refreshLayout?.let { refreshLayout ->
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh()
            }
        }

        if (data != null) {
            val mainGrid = data.mainGrid
            if (mainGrid != null) {
                binding?.attendanceView?.bindGrid(mainGrid)
            }
        }

        if (!needsAttendanceRefresh() && isErrorTipsVisible()) {
            hideErrorTips()
        }
        // Passes the ban info even when data is null, so the ban manager receives null in that
        // case.
        banDriverManager.updateBanStatus(data?.banInfo)
    }

    override fun onListenOrderUpdated(data: ListenOrderResponse.Data?) {

        // Returns when no activity is on top, as in onLoginExpired.
        if (ActivityLifecycleRegistry.getInstance().topActivity == null) return

        if (data != null) {
            // The badge is updated only while visible, but order status is handled even when
            // hidden, so a redirect can still start from a hidden page.
            if (!isHidden) binding?.bottomView?.setBadge(data.count, data.text)
            handleOrderStatus(data.status, data.orderId)
        }
    }

    override fun onListenStatusChanged(oldStatus: Int, newStatus: Int) {
        // An old status of 0 is skipped. A refresh is forced only on a real change that enters or
        // leaves an active listen status.
        if (oldStatus != 0 && oldStatus != newStatus) {
            if (DriverListenStatus.isActive(oldStatus) || DriverListenStatus.isActive(newStatus)) {
                DriverManager.get().requestRefresh(true)
            }
        }

        // 接单/停止接单后播报 TTS
        if (pendingTtsAnnounce) {
            // The flag is used up by the first status change after a successful toggle. Statuses
            // other than listening or resting clear it without speaking.
            pendingTtsAnnounce = false
            if (newStatus == DriverListenStatus.LISTENING_ORDERS.code) {
                KylinTTSPlayer.speak("开始接单")
            } else if (newStatus == DriverListenStatus.RESTING.code) {
                KylinTTSPlayer.speak("停止接单")
            }
        }
    }

    private fun handleLocationChange(enabled: Boolean) {
        // When the switch turns off, the dialog appears only during a trip or dispatch. Turning it
        // back on always dismisses any location dialog.
        if (!enabled) {
            if (DriverStatusManager.get().isOrdering ||
                            DriverStatusManager.get().isDispatching()
            ) {
                showLocationPermissionDialog(false)
            }
        } else {
            dismissLocationDialog()
        }
    }

    private fun hasOverlayPermission(): Boolean {
        // Returns false when the page is not attached to an activity, so callers treat a detached
        // page as lacking the permission.
        activity?.let {
            return Settings.canDrawOverlays(it)
        }
        return false
    }

    private fun isTopPage(): Boolean {
        val top = history.stack.peek()
        // True when the page is hidden by navigation, the history stack is empty, the top entry
        // has no class name, or the top entry is this class.
        return hiddenByNavigation || (top == null || top.className == null || top.className == javaClass.name)
    }

    private fun handleOrderStatus(status: Int, orderId: String?) {
        if (autoRedirectDisabled) return
        // Any missing permission stops the redirect; the prompt shown by the check stands in for
        // navigation until the driver fixes it.
        if (checkPermissionsAndPrompt(false)) return

        // An in-progress status goes through tryStartDispatch's SDK and location guards. An
        // awaiting-bill status opens the bill page directly.
        if (PageNavigator.isStatusInProgress(status)) {
            tryStartDispatch(status, orderId)
        } else if (PageNavigator.isStatusAwaitingBill(status)) {
            openConfirmBillWhenPermitted(orderId)
        }
    }

    private fun openConfirmBillWhenPermitted(orderId: String?) {
        if (checkPermissionsAndPrompt(false)) return
        PageNavigator.openConfirmBill(orderId)
    }

    private fun showOverlayPermissionDialog(showCancel: Boolean) {

        // A location dialog or an ongoing location request takes priority, so the overlay prompt
        // waits rather than stacking on top.
        if (isLocationDialogShowing()) return
        if (isLocationRequesting()) return

        if (!hasOverlayPermission()) {
            if (isPermissionDialogShowing()) return
            val activityRef = activity ?: return
            // Without cancel, the negative button gets an empty label and the dialog is not
            // cancelable, which forces the driver to settings.
            val cancelText = if (showCancel) "取消" else ""

            permissionDialog =
                    CommonAlertDialog.Builder(activityRef)
                            .setTitle("开启悬浮窗权限")
                            .setSubtitle(
                                    "悬浮窗用于展示当前听单状态、来单提示、乘客来电等，便于快速获取听单信息和接听音视频电话"
                            )
                            .setPositiveButton("去设置") { requestOverlayPermission() }
                            .setNegativeButton(cancelText) {}
                            .setCancelable(showCancel)
                            .show()
        } else {
            // The permission is already present, so any leftover dialog is closed.
            if (isPermissionDialogShowing()) dismissPermissionDialog()
        }
    }

    private fun requestOverlayPermission() {
        if (!hasOverlayPermission()) {
            try {
                // Points the overlay settings screen at this app's package. Failures to launch are
                // caught and logged.
                val intent =
                        Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:${MyApplication.getAppContext().packageName}")
                        )
                overlayPermissionLauncher!!.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e("请求悬浮窗权限失败: ${e.message}")
            }
        } else {
            if (isPermissionDialogShowing()) dismissPermissionDialog()
        }
    }

    private fun dismissPermissionDialog() {
        if (isPermissionDialogShowing()) {
            permissionDialog?.dismiss()
        }
    }

    private fun isPermissionDialogShowing(): Boolean = permissionDialog?.isShowing == true

    /**
     * 行程中或派单中时检查定位开关、定位权限和悬浮窗权限
     * @return true 表示权限未就绪，已进行提示
     */
    private fun checkPermissionsAndPrompt(showCancel: Boolean): Boolean {
        // All three checks run only during a trip or dispatch, in a fixed order: location switch,
        // location permission, overlay permission. Each returns true at the first gap. For
        // example, with the switch on but permission denied, the location dialog is dismissed, a
        // permission request starts if none is running, and the method returns true.
        val isOrderingOrDispatching =
                DriverStatusManager.get().isOrdering ||
                        DriverStatusManager.get().isDispatching()

        if (isOrderingOrDispatching) {
            if (!LocationSettings.isLocationEnabled(AppContextHolder.get())) {
                handleLocationToggle(showCancel)
                return true
            } else {
                dismissLocationDialog()
            }

            if (locationPermissionManager?.isGranted() == false) {
                // A pending request that is still running is cancelled first, so the check below
                // can start a fresh one through handleLocationToggle.
                if (locationPermissionManager?.hasPendingRequest() == true && isLocationRequesting()
                ) {
                    cancelLocationRequest()
                }

                if (!isLocationRequesting()) {
                    dismissPermissionDialog()
                    handleLocationToggle(showCancel)
                }
                return true
            } else {
                cancelLocationRequest()
            }

            if (!hasOverlayPermission()) {
                // An overlay dialog already on screen is left in place, so the prompt is not
                // raised a second time.
                if (!isPermissionDialogShowing()) {
                    handleLocationToggle(showCancel)
                }
                return true
            } else {
                dismissPermissionDialog()
            }
        }

        // Runs for every caller, including when idle: it closes any prompt whose condition is now
        // met and cancels a pending permission request. The result is false.
        if (LocationSettings.isLocationEnabled(AppContextHolder.get())) {
            dismissLocationDialog()
        }
        if (locationPermissionManager?.hasPendingRequest() == true) {
            cancelLocationRequest()
        }
        if (hasOverlayPermission()) dismissPermissionDialog()

        return false
    }

    private fun openLocationSettings() {
        try {
            // Some devices lack the location settings screen, so the app's details page is opened
            // instead.
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data =
                    Uri.parse("package:${MyApplication.getAppContext().packageName}")
            startActivity(intent)
        }
    }

    private fun openModeSettings() {

        // The mode settings are fetched each time they are opened. On success, earlier dialogs are
        // removed from dialogContainer before the new one is shown there.
        ModeSettingsInfoService(AppContextHolder.get())
                .request(
                        object : ResponseCallback<ModeSettingsInfoResponse> {
                            override fun onResponse(
                                    service: INetService<ModeSettingsInfoResponse>,
                                    response: ModeSettingsInfoResponse?,
                                    code: Int
                            ) {
                                if (isHidden) return
                                if (response != null) {
                                    if (response.code == 0) {
                                        val data = response.data
                                        if (data != null) {
                                            val activityRef = activity
                                            if (activityRef != null) {
                                                binding?.dialogContainer?.removeAllViews()

                                                val dialog = ModeSettingsDialog(activityRef)
                                                dialog.setAnimationDuration(200)
                                                dialog.setCancelable(true)
                                                dialog.bindData(data)
                                                dialog.show(binding?.dialogContainer)
                                            }
                                        }
                                    } else {
                                        // A non-zero code shows the server message only when it is
                                        // not empty; a null response shows a fixed failure toast.
                                        if (!TextUtils.isEmpty(response.message)) {
                                            ToastUtils.show(response.message)
                                        }
                                    }
                                } else {
                                    ToastUtils.show("获取模式设置信息失败")
                                }
                            }
                        }
                )
    }

    private fun dismissLocationDialog() {
        if (isLocationDialogShowing()) {
            locationDialog?.dismiss()
        }
    }

    private fun isLocationDialogShowing(): Boolean = locationDialog?.isShowing == true

    private fun showLocationPermissionDialog(showCancel: Boolean) {
        // While the permission manager is waiting on a settings return, no dialog is shown, so the
        // driver is not asked again mid-flow.
        if (locationPermissionManager?.isWaitingSettings() == true) {
            dismissLocationDialog()
            return
        }

        // Any running permission request and overlay dialog are cleared first, so this location
        // dialog is the only prompt on screen.
        cancelLocationRequest()
        dismissPermissionDialog()

        if (isLocationDialogShowing()) return
        val cancelText = if (showCancel) "取消" else ""

        locationDialog =
                CommonAlertDialog.Builder(AppContextHolder.get())
                        .setSubtitle("请开启设备定位权限，用于基于您的位置进行订单指派")
                        .setPositiveButton("去设置") { openLocationSettings() }
                        .setNegativeButton(cancelText) {
                            // 点击取消-不做操作
                        }
                        .setCancelable(showCancel)
                        .show()
    }

    private fun isLocationRequesting(): Boolean = locationPermissionManager?.isRequesting() == true

    private fun cancelLocationRequest() {
        locationPermissionManager?.cancel()
    }

    /**
     * 处理定位开关和定位权限
     * @param showCancel 是否显示取消按钮
     */
    private fun handleLocationToggle(showCancel: Boolean) {
        // A location switch that is off takes priority, because requesting the permission is
        // pointless until location is enabled. Otherwise the manager's request runs, and its
        // callback may then raise the overlay dialog.
        if (!LocationSettings.isLocationEnabled(AppContextHolder.get())) {
            showLocationPermissionDialog(showCancel)
            return
        }

        locationPermissionManager?.requestPermission(showCancel)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on to the manager, which owns the pending request; without this, its
        // permission callback would get nothing from a system prompt.
        locationPermissionManager?.onPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRefreshFailed(action: String?) {
        // Shown only while banner or attendance data is missing, so a failed refresh does not
        // cover data that is already on screen.
        if (needsAttendanceRefresh()) {
            showErrorTips()
        }
    }

    override fun onLoginExpired() {

        if (ActivityLifecycleRegistry.getInstance().topActivity == null) return

        // A hidden page does not act on expiry, so only the visible home page logs the driver out.
        if (!isHidden) {
            AppState.logout()
            LoginManager.logout(null)
            LogUploadManager.log("MainFramePage", "listen触发退出登录")
        }
    }

    /**
     * 切换司机状态（接单/收车）
     *
     * @param toCode 目标状态码（DISPATCH=开始接单）
     */
    private fun toggleServiceStatus(toCode: Int) {
        // Repeats the network check from the bottom view callback, so other callers are covered
        // too.
        if (!NetworkUtils.isConnected(AppContextHolder.get())) {
            ToastUtils.show("网络连接异常！")
            return
        }

        if (toCode == DriverOperationType.DISPATCH.code) {
            // Uses showCancel true, so a prompt raised while starting dispatch can be dismissed.
            if (checkPermissionsAndPrompt(true)) return
        }

        // Location is stopped and app state reset before the request, whatever the outcome.
        LocationManager.stopLocating()
        AppStateHelper.reset()

        LoadingDialogHelper.showLoading(activity)

        val toggleService = DriverStateToggleService(AppContextHolder.get())
        toggleService.setTargetStatus(toCode.toString())

        toggleService.request(
                object : ResponseCallback<ToggleResponse> {
                    override fun onResponse(service: INetService<ToggleResponse>, response: ToggleResponse?, code: Int) {
                        // The loading dialog is hidden in every response path, because each of
                        // them passes through this line first.
                        LoadingDialogHelper.hideLoading()

                        if (response != null) {
                            // 更新封禁状态
                            val banInfo = response.data?.banInfo
                            // Ban info is applied before the code is checked, so even failed
                            // toggles update the ban state.
                            banDriverManager.updateBanStatus(banInfo)

                            when (response.code) {
                                0 -> {
                                    // 标记待 TTS 播报，等 DriverStatusManager 确认状态后播报
                                    pendingTtsAnnounce = true
                                    // DISPATCH turns on order listening; any other code dismisses
                                    // the update prompt and marks the driver offline. The TTS then
                                    // waits for the status change that follows.
                                    if (toCode == DriverOperationType.DISPATCH.code) {
                                        DriverStatusManager.get().setListenOrders(true)
                                    } else {
                                        APPUpdateManager.dismissUpdate()
                                        DriverStatusManager.get().setDriverOnline(false)
                                    }
                                }
                                else -> {

                                    // Codes 2061 and 2062 show a dialog with the server message,
                                    // skipped when the message is empty. Other failures show a
                                    // toast when there is a message.
                                    if (response.code == 2061 || response.code == 2062) {
                                        if (response.message.isNotEmpty()) {
                                            CommonAlertDialog.Builder(AppContextHolder.get())
                                                    .setTitle("风控提示")
                                                    .setSubtitle(response.message)
                                                    .setPositiveButton("确认") {}
                                                    .setAutoDismiss(true)
                                                    .setCancelable(true)
                                                    .show()
                                        }
                                    } else if (!TextUtils.isEmpty(response.message)) {
                                        ToastUtils.show(response.message)
                                    }

                                    // These three codes log out, passing a callback that holds
                                    // this page and the target code.
                                    if (response.code == 1001 || response.code == 1005 || response.code == 1007) {
                                        AppState.logout()
                                        LoginManager.logout(ToggleServiceStatusCallback(this@MainFramePage, toCode))
                                        LogUploadManager.log("MainFramePage", "出车触发退出登录")
                                    }
                                }
                            }
                        } else {
                            ToastUtils.show("网络连接异常！")
                        }
                    }
                }
        )
    }

    private fun tryEnterListening() {
        LogUtils.i("MainFramePage", "尝试再次进入行中")
        // Events may arrive off the main thread, so the check is posted to the main thread there.
        // Both branches test the same conditions: order in progress, no trip page already on the
        // stack, and all permissions ready.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadUtil.post(
                    object : DelayedTask() {
                        override fun run() {

                            if (PageNavigator.isStatusInProgress(
                                            DriverStatusManager.get().orderStatus
                                    ) &&
                                            !PageNavigator.isGoingPageOnStack() &&
                                            !checkPermissionsAndPrompt(false)
                            ) {
                                tryStartDispatch(DriverStatusManager.get().orderStatus, DriverStatusManager.get().orderId)
                            }
                        }
                    }
            )
        } else {

            if (PageNavigator.isStatusInProgress(DriverStatusManager.get().orderStatus) &&
                            !PageNavigator.isGoingPageOnStack() &&
                            !checkPermissionsAndPrompt(false)
            ) {
                tryStartDispatch(DriverStatusManager.get().orderStatus, DriverStatusManager.get().orderId)
            }
        }
    }

    private fun tryStartDispatch(status: Int, orderId: String?) {

        // Without an initialised SDK it returns silently and waits for the NaviSyncSDKInit event
        // to retry. A failed init shows a restart toast instead.
        if (NaviSdkInitializer.status === SDKInit.Status.NOT_INIT) {
            LogUtils.i("MainFramePage", "司乘SDK还未初始化")
            return
        }

        if (NaviSdkInitializer.status === SDKInit.Status.FAIL_INIT) {
            LogUtils.i("MainFramePage", "司乘SDK初始化失败，请重启APP")
            ToastUtils.show("司乘SDK初始化失败，请重启APP")
            return
        }

        // Waits for the first location fix; the LocationEvent handler in onEvent retries once it
        // arrives.
        if (LocationManager.isFirstLocating) {
            LogUtils.i("MainFramePage", "定位SDK首次定位未完成")
            return
        }

        // The status is checked again here because tryEnterListening reads the current orderStatus
        // while handleOrderStatus passes one in; navigation starts with false as its second
        // argument.
        if (PageNavigator.isStatusInProgress(status)) {
            PageNavigator.startOrderNavigation(orderId, false)
        }
    }
}

/*
 * Runs the launch screen: it builds a ConfigContext bound to this activity's lifecycle and
 * attaches itself as the ISplashView, so a channel-specific strategy drives what happens next. The
 * ISplashView callbacks show the agreement popup, ask for phone, location and storage permissions,
 * show a splash ad and finally open the login or game screen. Permission outcomes always reach the
 * strategy through configContext.onPermissionResult. Ad dismissal and ad failure both continue
 * through configContext.startSplash. initView must run before any callback, because every later
 * step goes through configContext.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.base.helper.DateHelper
import com.android.base.helper.Logger
import com.android.base.helper.NetworkUtils
import com.android.base.helper.Pref
import com.android.base.helper.DensityHelper
import com.android.base.helper.ToastUtils
import com.android.base.permission.PermissionRequester
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.about_cocos.pager.initialize.ConfigContext
import com.cyvezo.tzclb.about_cocos.pager.initialize.ISplashView
import com.cyvezo.tzclb.about_cocos.pager.login.LoginActivity
import com.cyvezo.tzclb.ad.callback.AdActionCallback
import com.cyvezo.tzclb.ad.display.SplashAd
import com.cyvezo.tzclb.ad.style.AdConfig
import com.cyvezo.tzclb.launch.AgreementUrls
import com.cyvezo.tzclb.launch.PermissionHelper
import com.cyvezo.tzclb.launch.UserSession
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.support_tech.browser.BrowserActivity
import com.cyvezo.tzclb.popup.PopupHelper
import org.cocos2dx.javascript.AppActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : BaseAdaptActivity(), ISplashView {

    private var splashAd: SplashAd? = null
    private var adContainer: FrameLayout? = null

    private var lastBackPressTime = 0L

    override fun shouldReinitialize(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.about_layout_splash

    override fun shouldCheckTaskRoot() = false

    /**
     * The ConfigContext is created and attached here, and attachView is where the strategy's
     * doInit runs. Any callback that arrives before this point finds configContext null and does
     * nothing.
     */
    override fun initView() {
        UserSession.register(this)

        adContainer = findViewById(R.id.containerSplash)

        configContext = ConfigContext(lifecycle)

        configContext!!.attachView(this)

        val vLogo = findViewById<ImageView>(R.id.vLogo)
        adjustLogoMargin(vLogo)
    }

    override fun onBackPressed() {
        tryFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        UserSession.unregister(this)
    }

    private var httpTimeOut: Boolean = false

    /**
     * Only the first "http_time_out" code sets the flag. Repeats return early, and any other code
     * falls through the when untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(code: String?) {
        when (code) {
            "http_time_out" -> {
                if (httpTimeOut) return
                httpTimeOut = true
            }
        }
    }

    /**
     * Two presses no more than DOUBLE_BACK_PERIOD (1000 ms) apart close the screen.
     * lastBackPressTime starts at 0, so the first press always shows the toast. The time is stored
     * on every press: presses at 5000, 6500 and 7200 ms give a toast, a toast, then finish, since
     * 7200 - 6500 = 700.
     */
    fun tryFinish() {
        val current = System.currentTimeMillis()
        if (current - lastBackPressTime <= DOUBLE_BACK_PERIOD) {
            finish()
        } else {
            ToastUtils.show("再按一次返回退出应用")
        }
        lastBackPressTime = current
    }

    /**
     * Both results are forwarded to PermissionHelper after the base class handles them, so a
     * permission flow it started can resume here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionHelper.onSettingsResult(this, requestCode, resultCode, data)
    }

    /**
     * The two links open BrowserActivity with a URL plus an asset for the agreement or the privacy
     * policy, and log which link was tapped. The trailing lambda ends initialization through
     * configContext.finishInit.
     */
    override fun showPermissionHit() {

        PopupHelper.showAgreementPopup(this, object : PopupHelper.AgreementListener {
            override fun onUserAgreementClick() {
                BrowserActivity.launch(this@SplashActivity, AgreementUrls.getAgreementUrl(), AgreementUrls.getAgreementAsset())
                EventTracker.trackClick("首次打开提示", "用户协议")
            }

            override fun onPrivacyClick() {
                BrowserActivity.launch(this@SplashActivity, AgreementUrls.getPrivacyUrl(), AgreementUrls.getPrivacyAsset())
                EventTracker.trackClick("首次打开提示", "隐私协议")
            }
        }) {
            onPermissionDeniedAction()
        }
    }
    private fun onPermissionDeniedAction() {
        if (configContext != null) {
            configContext!!.finishInit()
        }
    }

    @SuppressLint("CheckResult")
    override fun applyForPermission(applyPermission: Boolean) {
        if (!applyPermission) requestPermissionsWithRetry() else requestPermissions()
        val status = if (NetworkUtils.isNotificationEnabled()) "开" else "关"
        EventTracker.trackStatus("通知开启状态", status)
    }

    /**
     * If all three permissions are already held, the request is skipped and true is reported
     * directly. Otherwise the request's result is handled by onPermissionForceResult.
     */
    private fun requestPermissions() {
        val dayOfYear = DateHelper.today().dayOfYear()
        val rxPermissions = PermissionRequester(this)
        val phone = rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
        val location = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val storage = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (phone && location && storage) {
            afterPermissionGranted()
        } else {
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        onPermissionForceResult(dayOfYear, rxPermissions, granted)
                    }
        }
    }

    /**
     * The retry counter is shared across calls and never reset, so it counts every result this
     * activity has received.
     */
    var times = 0
    /**
     * Only an explicit false counts as a denial. A null result takes the granted branch and
     * reports the real phone-state check. A denial is re-requested while times is still below 2.
     * After that, today's dayOfYear is stored under "check_permission", which throttles
     * requestPermissionsWithRetry. times is raised only after any retry call returns.
     */
    private fun onPermissionForceResult(dayOfYear: Int, rxPermissions: PermissionRequester, granted: Boolean?) {
        Logger.log("applyPermissionForce result", granted)
        //当权限未开启时
        if (granted == false) {
            if (times < 2) {
                requestPermissions()
            } else {
                //只申请两次
                Pref.edit().putInt("check_permission", dayOfYear).apply()
                configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
            }
        } else {
            //允许权限
            configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
        }
        times++
    }

    /**
     * Unlike requestPermissions, a denial is asked about only once here. Outside the waiting
     * window, the current phone-state grant is reported without showing any dialog.
     */
    @SuppressLint("CheckResult")
    private fun requestPermissionsWithRetry() {

        val day = DateHelper.today()
        val dayOfYear = day.dayOfYear()

        val rxPermissions = PermissionRequester(this)
        val phone = rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
        val location = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val storage = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (phone && location && storage) {
            afterPermissionGranted()
            return
        }

        // Asks only when more than 2 days have passed since the stored denial day, counted across
        // the new year. A denial on day 100 allows asking again on day 103, one on day 364 on day 2.
        val daysSinceDenial = dayOfYear - Pref.getInt("check_permission")
        if ((if (daysSinceDenial < 0) daysSinceDenial + 365 else daysSinceDenial) > 2) {
            Logger.log("权限==1")
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { granted ->
                        Logger.log("权限==2")
                        // Only a denial refreshes the stored day. A grant leaves the older value,
                        // so a later denial starts a new window.
                        if (!granted) {
                            //存储拒绝权限的时间
                            Pref.edit().putInt("check_permission", dayOfYear).apply()
                        }

                        configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
                    }
        } else {
            configContext?.onPermissionResult(rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE))
        }
    }


    fun afterPermissionGranted() {
        Logger.log("SplashActivity", "afterPermissionGranted")
        configContext?.onPermissionResult(true)
    }

    /**
     * Finishing right after starting the next screen takes the splash out of the back stack.
     */
    override fun goLogin(canGoback: Boolean) {
        Logger.log("SplashActivity", "goLogin")
        LoginActivity.start(this, canGoback)
        finish()
    }

    override fun goMainGame() {
        Logger.log("SplashActivity", "goMainGame")
        AppActivity.start(this)
        finish()
    }

    public fun goPlant() {

    }

    var configContext: ConfigContext? = null

    override fun showSplash(isFirst: Boolean) {
        Logger.log("SplashActivity", "showSplash")

        // Both ways out of the ad, onDismiss and the error call, run configContext.startSplash(0,
        // isFirst). The strategy therefore continues whether the ad is closed or fails to load.
        splashAd = SplashAd.create(this, "Splash", 0, adContainer, AdConfig.splashCode,
                object : AdActionCallback {
                    override fun onAction() {}
                    override fun onDismiss() {
                        if (configContext != null)
                            configContext!!.startSplash(0, isFirst)
                    }

                }).setErrorCall {
            onSplashAdFailed(isFirst, it)
        }.load()
    }

    private fun onSplashAdFailed(isFirst: Boolean, data: String?) {
        if (configContext != null)
            configContext!!.startSplash(0, isFirst)
    }

    /**
     * A 20 dp top margin is applied only when the screen height is at most 667 dp. For example,
     * 1920 px at density 3 is 640 dp and gets the margin. 2340 px at density 2.75 is about 851 dp
     * and keeps the layout's margin.
     */
    private fun adjustLogoMargin(imageView: ImageView) {
        //imageView://用margin自适应小屏机型,高度小于 667
        if (pxToDp(getScreenHeight()) <= 667) {
            imageView.run {
                val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = DensityHelper.dpToPx(20f)
                setLayoutParams(layoutParams)
            }
        }
    }


    private fun getScreenHeight(): Int {
        val resources: Resources = resources
        val dm: DisplayMetrics = resources.getDisplayMetrics()
        return dm.heightPixels
    }

    /**
     * Math.round on the float quotient goes to the nearest dp: 2001 px / 3.0 gives 667, which
     * still counts as small.
     */
    private fun pxToDp(px: Int): Int {
        return Math.round(px / resources.displayMetrics.density)
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun getSizeInDp(): Float {
        return 360f
    }



    companion object {
        const val DOUBLE_BACK_PERIOD: Long = 1000

        @JvmStatic
        fun start(context: Context) {
            launch(context)
        }

        /**
         * The Intent carries no extras or flags.
         */
        private fun launch(context: Context) {
            val starter = Intent(context, SplashActivity::class.java)
            context.startActivity(starter)
        }
    }


}

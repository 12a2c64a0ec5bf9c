/*
 * Shows the login screen, chooses one of two layouts, sets the agreement checkbox's default from
 * channel flags, and routes taps on the login image, the login text and the agreement links. Login
 * work goes to a LoginContext created in initView, which calls back through LoginView methods such
 * as showLoading, hideLoading and goMain. The canGoBack extra is read once in initView. It decides
 * whether back closes this screen at once or needs a double press, and whether goMain opens
 * AppActivity. Some margins are enlarged on screens shorter than 667 dp.
 */
package com.cyvezo.tzclb.about_cocos.pager.login

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.LoadingHelper
import com.android.base.helper.ToastUtils
import com.android.base.helper.ViewHelper
import com.cyvezo.tzclb.Constants
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.location.LocationManager
import com.cyvezo.tzclb.launch.AgreementUrls
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.launch.UserSession
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.reflect.ActivityStack
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.support_tech.browser.BrowserActivity
import com.cyvezo.tzclb.popup.PopupHelper
import org.cocos2dx.javascript.AppActivity
import kotlin.math.roundToInt

@SuppressLint("NonConstantResourceId")
class LoginActivity : BaseAdaptActivity(), View.OnClickListener, LoginView {

    override fun shouldReinitialize(): Boolean {
        return false
    }
    /**
     * 是否新版登录页
     */
    fun isNew(): Boolean {
        // Because && binds tighter than ||, this reads as (new-login or new-layout channel, and
        // not restricted) or (remote-layout channel and the remote config asks for the new page).
        // For example, a restricted new-login channel still gets the new page when it is also a
        // remote-layout channel whose config returns isNewLoginPage true.
        return (ChannelUtil.isNewLoginChannel() || ChannelUtil.isNewLayoutChannel()) && !LocationManager.isRestricted()
                || ChannelUtil.isRemoteLayoutChannel() && App.configRemb().isNewLoginPage()
    }

    override fun getLayoutId(): Int {
        return if (isNew()) R.layout.activity_login_new else R.layout.activity_login
    }

    private var loadingContainer: ViewGroup? = null
    private var loadingHelper: LoadingHelper? = null
    /**
     * Set only from the intent extra. True makes back finish at once and makes goMain skip
     * starting AppActivity.
     */
    private var canGoBack: Boolean = false
    /**
     * Time of the previous back press in ms. It starts at 0, so the first press always falls
     * outside DOUBLE_BACK_PERIOD and only shows the toast.
     */
    private var lastBackTime: Long = 0

    private var loginButton: TextView? = null
    private var agreeBox: CheckBox? = null

    private var loginContext: LoginContext? = null


    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        this.canGoBack = intent.getBooleanExtra("canGoBack", false)

        loadingContainer = this.findView(R.id.rc_helper_container)
        val imgWeChatLogin = findView<ImageView>(R.id.img_wechat_login)
        val tvAgreement = findView<TextView>(R.id.tv_agreement)
        val tvPrivacy = findView<TextView>(R.id.tv_privacy)
        val agreeText =  findView<TextView>(R.id.agree_text)
        this.agreeBox =findView(R.id.checkbox)
        // Review and audit channels start unticked. Remote-tick channels start ticked only when
        // privacy is not strict and VmConf reports tick. All other channels start ticked unless
        // privacy is strict.
        agreeBox?.isChecked = if (ChannelUtil.isReviewChannel() || ChannelUtil.isAuditChannel()) {
            false
        } else if (ChannelUtil.isRemoteTickChannel()) {
            !ChannelUtil.isPrivacyStrict() && VmConf.getInstance().isTick
        } else {
            !ChannelUtil.isPrivacyStrict()
        }

        this.loginButton = findView(R.id.tv_wechat_login)
        val loginImg = if (ChannelUtil.isWechatChannel()) R.drawable.button_login else R.drawable.button_login2

        imgWeChatLogin?.setImageResource(loginImg)

        // Tapping the label text toggles the checkbox, so the label behaves like part of the box.
        agreeText?.setOnClickListener { agreeBox?.let {
            it.isChecked = !it.isChecked
        } }

        imgWeChatLogin?.setOnClickListener(this)
        imgWeChatLogin?.let { startPulseAnimation(it) }
        tvAgreement?.setOnClickListener(this)
        tvPrivacy?.setOnClickListener(this)
        this.loginButton?.setOnClickListener(this)

        ViewHelper.setup(this.loginButton)

        updateLoginButtonVisibility()
        EventTracker.trackPageEntered("登录")

        // Created after the views are found. It registers itself on this lifecycle, and attachView
        // wires this activity in as its LoginView for the loading and goMain callbacks.
        loginContext = LoginContext(lifecycle)
        loginContext?.attachView(this)
        // The image and checkbox margins are changed only for the old layout; the logo margin is
        // adjusted for both layouts.
        imgWeChatLogin?.run {
            adjustWechatMargin(this)
        }
        adjustLogoMargin(findViewById<ImageView>(R.id.img_login_logo))
        adjustCheckBoxMargin(findViewById<View>(R.id.checkbox))
    }

    var anim: Animator? = null
    private fun startPulseAnimation(view: View) {
        // Cancels any earlier set first, so repeated calls never leave two endless animations
        // running on the view.
        cancelPulseAnimation()
        // Each axis goes from 1.0 to 1.2 and back within one 1500 ms cycle and repeats forever.
        // The set never ends by itself and is cancelled in onDestroy.
        val animX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f)
        val animY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f)

        animX.repeatCount = ValueAnimator.INFINITE
        animY.repeatCount = ValueAnimator.INFINITE

        val animSet = AnimatorSet()
        animSet.playTogether(animX, animY)
        animSet.duration = 1500
        animSet.interpolator = PathInterpolator(0.32f, 0.06f, 0.66f, 0.90f)

        animSet.start()
        anim = animSet

    }


    private fun cancelPulseAnimation() {
        anim?.run {
            // Listeners are removed before cancel, so no listener callback runs during teardown.
            removeAllListeners()
            cancel()
        }
        anim = null
    }

    private fun updateLoginButtonVisibility() {
        // The text login button shows when the app flag is set or on the wechat channel; otherwise
        // only the image entry remains.
        val needLoginButton = Constants.AppFlags || ChannelUtil.isWechatChannel()
        if (needLoginButton) {
            ViewHelper.show(loginButton)
        } else {
            ViewHelper.hide(loginButton)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_wechat_login -> {
                // With the box ticked, the wechat channel starts a login. Other channels call
                // promptAgreement instead, which toasts a string and makes the presenter skip
                // login.
                if (this.agreeBox?.isChecked == true) {
                    if (ChannelUtil.isWechatChannel()) {
                        loginContext?.login()
                    }else{
                        loginContext?.promptAgreement()
                    }
                } else {
                    // When unticked, the popup's ok ticks the box and then takes the same channel
                    // branch as above. Its user and privacy links open the same pages as the two
                    // text links, and no only logs.
                    PopupHelper.showPrivacyPopup(this, ok = {
                        agreeBox?.isChecked = true
                        if (ChannelUtil.isWechatChannel()) {
                            loginContext?.login()
                        }else{
                            loginContext?.promptAgreement()
                        }
                    }, no = {
                        Log.e("TAG", "back: ")
                    }, user = {
                        BrowserActivity.launch(this, AgreementUrls.getAgreementUrl(), AgreementUrls.getAgreementAsset())
                    }, privacy = {
                        BrowserActivity.launch(this, AgreementUrls.getPrivacyUrl(), AgreementUrls.getPrivacyAsset())
                    })
                }
            }
            R.id.tv_wechat_login -> {
                // Unlike the image, this button calls login on every channel, but it refuses with
                // a toast until the box is ticked.
                if (this.agreeBox?.isChecked == true) {
                    loginContext?.login()
                } else {
                    ToastUtils.show("请阅读并勾选同意《用户协议》和《隐私政策》~")
                }
            }
            R.id.tv_agreement -> {
                BrowserActivity.launch(this, AgreementUrls.getAgreementUrl(), AgreementUrls.getAgreementAsset())
                EventTracker.trackClick("登录", "用户协议")
            }
            R.id.tv_privacy -> {
                BrowserActivity.launch(this, AgreementUrls.getPrivacyUrl(), AgreementUrls.getPrivacyAsset())
                EventTracker.trackClick("登录", "隐私协议")
            }
        }
    }

    fun loading(): LoadingHelper {
        // Created once, on first use, from the container found in initView, then reused by
        // showLoading and hideLoading.
        if (this.loadingHelper == null) {
            this.loadingHelper = LoadingHelper.create(loadingContainer)
        }
        return this.loadingHelper!!
    }

    override fun finish() {
        // Runs on every finish, including after goMain and back, so the session is cleared
        // whenever this screen closes.
        UserSession.clear()
        super.finish()
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginContext?.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleBack() {
        // Any loading overlay is hidden first. With canGoBack the screen simply closes; otherwise
        // back goes through the double-press check.
        this.loadingHelper?.hide()
        if (this.canGoBack) {
            finish()
            return
        }
        this.tryFinish()
    }

    /**
     * 尝试结束
     */
    fun tryFinish() {
        val now = System.currentTimeMillis()
        // Two presses within 1000 ms finish the activity stack. For example, presses at t=5000 and
        // t=5800 exit, while t=5000 and t=6200 only toast again. The time is stored on every
        // press, so each press opens a new window.
        if (now.minus(this.lastBackTime) <= DOUBLE_BACK_PERIOD) {
            ActivityStack.finishNonNull()
        } else {
            ToastUtils.showLong("再按一次返回退出应用")
        }
        this.lastBackTime = now
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the endless pulse and releases the loading helper if one was ever created.
        cancelPulseAnimation()
        this.loadingHelper?.release()
    }

    override fun showLoading() {
        loading().show()
    }

    override fun hideLoading() {
        loading().hide()
    }

    override fun goMain() {
        // With canGoBack, only this screen closes and no AppActivity is started. Otherwise
        // AppActivity is started before finishing.
        if (!this.canGoBack) {
            AppActivity.start(this)
        }
        finish()
    }

    private fun adjustLogoMargin(imageView: ImageView) {
        val screenHeightPx = getScreenHeightPx()
        val heightDp = pxToDp(screenHeightPx)

        // Example: a 1920 px tall screen at density 3.0 is 640 dp, which is below 667, so the top
        // margin becomes dpToPx(84) = 252 px. Taller screens keep the layout's margin.
        if (heightDp < 667) {
            // Assumes the parent supplies MarginLayoutParams; the cast throws if it does not.
            val params = imageView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = dpToPx(84)
            imageView.layoutParams = params
        }
    }

    private fun adjustCheckBoxMargin(checkBox: View) {
        // Only the old layout is adjusted. On screens under 667 dp, the checkbox's bottom margin
        // becomes 97 dp.
        if (!isNew()) {

        val screenHeightPx = getScreenHeightPx()
        val heightDp = pxToDp(screenHeightPx)

        if (heightDp < 667) {
            val params = checkBox.layoutParams as ViewGroup.MarginLayoutParams

            params.bottomMargin = dpToPx(97)
            checkBox.layoutParams = params
        }
        }
    }

    private fun adjustWechatMargin(view: ImageView) {
        // Same old-layout-only rule: on screens under 667 dp, the login image gets an 84 dp bottom
        // margin.
        if (!isNew()) {
        val screenHeightPx = getScreenHeightPx()
        val heightDp = pxToDp(screenHeightPx)

        if (heightDp < 667) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams

            params.bottomMargin = dpToPx(84)
            view.layoutParams = params
        }

        }
    }

    private fun getScreenHeightPx(): Int {
        val dm: DisplayMetrics = resources.displayMetrics
        return dm.heightPixels
    }

    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Rounds to the nearest pixel, so 84 dp at density 2.75 gives 231 px.
        return (dp * scale).roundToInt()
    }

    private fun pxToDp(px: Int): Int {
        val scale = resources.displayMetrics.density
        // Rounds to the nearest dp, so 1280 px at density 2.0 gives 640 dp.
        return (px / scale).roundToInt()
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun getSizeInDp(): Float {
        return 360f
    }

    companion object {

        /**
         * Window in ms within which a second back press in tryFinish exits.
         */
        const val DOUBLE_BACK_PERIOD = 1000L

        @JvmStatic
        fun start(context: Context) {
            // The one-argument start always sets canGoBack to true.
            startWithBack(context)
        }

        @JvmStatic
        fun start(context: Context, shouldBack: Boolean) {
            startWithOption(context, shouldBack)
        }


        fun startWithBack(context: Context) {
            val starter = Intent(context, LoginActivity::class.java)
            starter.putExtra("canGoBack", true)
            context.startActivity(starter)
        }

        fun startWithOption(context: Context, canGoBack: Boolean) {
            val starter = Intent(context, LoginActivity::class.java)
            starter.putExtra("canGoBack", canGoBack)
            context.startActivity(starter)
        }
    }
}

/*
 * Hosts the personal-center screen: launch extras about the user's level are copied into fields,
 * each row of the layout is wired to its action, and account data is reloaded on every resume and
 * on pull-to-refresh. Network calls go through UserApi observables subscribed with a BaseObserver
 * that is given the base class's disposable. A version check runs once at creation and keeps any
 * VmVersion that has an update in latestVersion. That field lights updateDot and lets checkUpdate
 * skip a second request. Toggle rows write their state to Pref keys, and all but the push toggle
 * also forward each change to the game through Plugin.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.base.glide.GlideCacheManager
import com.android.base.helper.BackgroundTask
import com.android.base.helper.ClipboardUtils
import com.android.base.helper.Pref
import com.android.base.helper.TaskHelper
import com.android.base.helper.ToastUtils
import com.android.base.helper.download.DownloadConfig
import com.android.base.net.exception.ApiException
import com.android.base.view.RadiusImageView
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.about_cocos.pager.login.LoginActivity
import com.cyvezo.tzclb.about_cocos.view.ActionBarView
import com.cyvezo.tzclb.ad.display.AdLoader
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.launch.AgreementUrls
import com.cyvezo.tzclb.launch.helper.CacheCleaner
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.api.UserApi
import com.cyvezo.tzclb.network.BaseObserver
import com.cyvezo.tzclb.popup.PopupHelper
import com.cyvezo.tzclb.reflect.ActivityStack
import com.cyvezo.tzclb.reflect.UrlOpener
import com.cyvezo.tzclb.remote.model.VmAccount
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.remote.model.VmVersion
import com.cyvezo.tzclb.support_tech.browser.BrowserActivity
import java.io.File
import org.cocos2dx.javascript.bridge.Plugin

class MineActivity : BaseAdaptActivity() {
    private var refreshLayout: SwipeRefreshLayout? = null
    private var avatarView: RadiusImageView? = null
    private var nicknameView: TextView? = null
    private var accountView: TextView? = null
    private var adParent: ViewGroup? = null
    private var adController: AdLoader? = null
    private var logoutView: TextView? = null
    private var shortcutView: View? = null
    /**
     * Set only when loadLatestVersion receives a version whose hasUpdate() is true. While it stays
     * null, checkUpdate asks the server again.
     */
    private var latestVersion: VmVersion? = null
    private var updateDot: ImageView? = null
    var userLevel = 0
    var isShowProgress = 0
    var levelProgress = 0
    var curExpe = 0
    /**
     * Defaults to -1, both here and in onCreate, while the other level extras default to 0.
     */
    var progressNew = -1

    var levelTextView: TextView? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, MineActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Packs the five values under the keys onCreate reads back. The plain overload above sends
         * none of them, so isShowProgress falls to 0 and the level label stays hidden.
         */
        @JvmStatic
        fun start(
            context: Context,
            userLevel: Int,
            isShowProgress: Int,
            progress: Int,
            curExpe: Int,
            progressNew: Int
        ) {
            val starter = Intent(context, MineActivity::class.java)
            starter.putExtra("userLevel", userLevel)
            starter.putExtra("isShowProgress", isShowProgress)
            starter.putExtra("progress", progress)
            starter.putExtra("progressNew", progressNew)
            starter.putExtra("curExpe", curExpe)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must be called before any content view is set, so it runs ahead of
        // super.onCreate. The extras below are also copied first, so they are in place before any
        // base-class code runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white))
        userLevel = intent.getIntExtra("userLevel", 0)
        isShowProgress = intent.getIntExtra("isShowProgress", 0)
        progressNew = intent.getIntExtra("progressNew", -1)
        levelProgress = intent.getIntExtra("progress", 0)
        curExpe = intent.getIntExtra("curExpe", 0)
        super.onCreate(savedInstanceState)
        // The callback reaches updateDot through a safe call, so if that view was never found, the
        // dot is simply not shown.
        loadLatestVersion()
    }

    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun initView() {
        refreshLayout = findView<SwipeRefreshLayout>(R.id.refresh_layout)
        refreshLayout?.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh reuses loadAccount, whose onBefore turns the spinner on and whose
        // success or failure turns it off.
        refreshLayout?.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadAccount()
            }
        })
        avatarView = findView<RadiusImageView>(R.id.avatar_view)
        nicknameView = findView<TextView>(R.id.nickname_text)

        avatarView?.setOnClickListener { v -> checkAnonymous() }
        nicknameView?.setOnClickListener { v -> checkAnonymous() }

        shortcutView = findViewById(R.id.shortcut)
        levelTextView = findViewById(R.id.tv_level)
        var actionbar = findView<ActionBarView>(R.id.actionbar)
        actionbar?.setTitle("个人中心")?.setBackClickListener {
            finish()
        }
        setupViews()

        updateDot = findViewById(R.id.iv_update)
    }


    @SuppressLint("SetTextI18n", "UseSwitchCompatOrMaterialCode")
    private fun setupViews() {
        // The level label appears only for a logged-in user whose isShowProgress is exactly 1; for
        // example, userLevel 5 shows "5级". Tapping it asks the JS side to open the upgrade view
        // and closes this screen.
        if (!App.isAnonymous() && isShowProgress == 1) {
            levelTextView?.visibility = View.VISIBLE
            levelTextView?.text = userLevel.toString() + "级"
            levelTextView?.setOnClickListener { view ->
                Plugin.callJsFunction("openUpgradeView", "")
                finish()
            }
        } else {
            levelTextView?.visibility = View.GONE
        }
        adParent = findView<ViewGroup>(R.id.ad_parent)

        accountView = findView<TextView>(R.id.account_text)
        val vCopyInviteCode = findView<View>(R.id.copy_invite_code)
        vCopyInviteCode?.setOnClickListener {
            // The invite code is the user id from App.userId(), copied as is.
            ClipboardUtils.copy(App.userId())
            ToastUtils.show("已复制邀请码")
            EventTracker.trackClick("我的", "复制邀请码")
        }

        val vInviteFriend = findView<View>(R.id.invite_friend)
        // Copies the code the same way as the row above, then asks the JS side to open a WeChat
        // share and finishes this activity. The two rows differ only in their tracking label.
        vInviteFriend?.setOnClickListener {
            ClipboardUtils.copy(App.userId())
            ToastUtils.show("已复制邀请码")
            EventTracker.trackClick("我的", "邀请好友")

            Plugin.callJsFunction("openWechatShare", "")
            finish()
        }

        var versionView = findViewById<TextView>(R.id.version_text)
        versionView?.text = "V1.0.0"

        val vItemHelper  = findView<ViewGroup>(R.id.item_help)
        val vSettingTipQQGroup = findView<TextView>(R.id.setting_tip_qq_group)
        vSettingTipQQGroup?.text = "官方QQ群:" + VmConf.getInstance().qq
        // The link comes from qqAndroidKey, not from the qq value shown in the label, and it is
        // opened only when non-null. The tap is tracked either way.
        vItemHelper?.setOnClickListener {
            val url = VmConf.getInstance().qqAndroidKey
            if (url != null)
                UrlOpener.openUrl(this, url)
            EventTracker.trackClick("我的", "帮助")
        }

        val vClearCache = findView<View>(R.id.ck_clear_cache)
        vClearCache?.setOnClickListener { clearCache() }

        val vUpdate = findView<View>(R.id.ck_update)
        vUpdate?.setOnClickListener { checkUpdate() }

        shortcutView?.setOnClickListener {
            finish()
        }

        val vCustomerService = findView<View>(R.id.ck_customer_service)
        vCustomerService?.setOnClickListener { BrowserActivity.launchCustomerService(this, AgreementUrls.getSupportUrl()) }
        val vAgreement = findView<View>(R.id.ck_privacy)
        vAgreement?.setOnClickListener {
            BrowserActivity.launch(this, AgreementUrls.getAgreementUrl())
            EventTracker.trackClick("我的", "用户协议")
        }
        val vPrivacy = findView<View>(R.id.ck_private)
        vPrivacy?.setOnClickListener {
            BrowserActivity.launch(this, AgreementUrls.getPrivacyUrl())
            EventTracker.trackClick("我的", "隐私政策")
        }
        val vAbout = findView<View>(R.id.ck_about)
        vAbout?.setOnClickListener {
            startActivity(AboutActivity::class.java)
            EventTracker.trackClick("我的", "关于")
        }
        val vDeleteAccount = findView<View>(R.id.det_account)
        // The "注销账户" event is tracked on every tap, while "注销" is tracked only once the user
        // confirms. After the server accepts the cancellation, the app logs out and
        // ActivityStack.finishNonNull runs.
        vDeleteAccount?.setOnClickListener {
            PopupHelper.showConfirmPopup(this) {
                UserApi.cancelUser().subscribe(object : BaseObserver<Any?>(disposable) {
                    override fun onSuccess(t: Any?) {
                        App.logout()
                        ActivityStack.finishNonNull()
                    }
                    override fun onFailure(e: ApiException) {
                        super.onFailure(e)
                    }
                })
                EventTracker.trackClick("我的", "注销")
            }
            EventTracker.trackClick("我的", "注销账户")
        }
        logoutView = findView<TextView>(R.id.ck_logout)
        // Anonymous users are sent to LoginActivity, and others get the logout popup. This matches
        // the label that updateAccountUi sets ("登录" or "退出登录").
        logoutView?.setOnClickListener {
            if (App.isAnonymous()) {
                LoginActivity.start(this)
            } else {
            PopupHelper.showLogoutPopup(this)}
            EventTracker.trackClick("我的", "退出登录")
        }

        val egg1 = findView<View>(R.id.iv_avatar_egg2)
        // The two views are bound to EasterAggActivity only when both are present in the layout.
        if (egg1 != null) {
            val egg2 = findView<View>(R.id.iv_xs_egg)
            if (egg2 != null) {
                EasterAggActivity.bind(this, egg1, egg2)
            }
        }

        val pushSwitch = findView<Switch>(R.id.csw_the_recommend_for_you)
        // The push toggle defaults to off, while the three audio and display toggles below default
        // to on. Each change is saved with apply(), which commits to memory at once and writes to
        // disk asynchronously.
        pushSwitch?.setChecked(Pref.getBoolean("personal_recommend_push", false))
        pushSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("personal_recommend_push", isChecked).apply() }

        val bgMusicSwitch = findView<Switch>(R.id.csw_background_music)
        bgMusicSwitch?.setChecked(Pref.getBoolean("background_music", true))
        bgMusicSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("background_music", isChecked).apply()
            // The setting is also pushed to the game engine right away, so the change takes effect
            // without waiting for the next read of Pref.
            Plugin.setBackgroundMusic(isChecked)
        }

        val soundEffectSwitch = findView<Switch>(R.id.csw_sound_effect)
        soundEffectSwitch?.setChecked(Pref.getBoolean("sound_effect", true))
        soundEffectSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("sound_effect", isChecked).apply()
            Plugin.setSoundEffect(isChecked)
        }

        val bulletScreenSwitch = findView<Switch>(R.id.csw_bullet_screen)
        bulletScreenSwitch?.setChecked(Pref.getBoolean("bullet_screen", true))
        bulletScreenSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Pref.edit().putBoolean("bullet_screen", isChecked).apply()
            Plugin.setBulletScreen(isChecked)
        }

        // Hides the invite, help and divider rows together, so no stray separators remain.
        if (ChannelUtil.isUiStatusOff()) {
            findViewById<View>(R.id.invite_friend)?.visibility = View.GONE
            findViewById<View>(R.id.line1)?.visibility = View.GONE
            findViewById<View>(R.id.item_help)?.visibility = View.GONE
            findViewById<View>(R.id.line2)?.visibility = View.GONE
        }
    }

    private fun checkAnonymous() {
        App.isAnonymous()
    }

    private fun loadAccount() {
        // If the account comes back null, only the spinner is cleared and the screen keeps its old
        // values.
        UserApi.getAccount().subscribe(object : BaseObserver<VmAccount?>(disposable) {
            override fun onBefore() {
                refreshLayout?.isRefreshing = true
            }

            override fun onSuccess(account: VmAccount?) {
                refreshLayout?.isRefreshing = false
                if (account == null) return
                // The cached user is updated before updateAccountUi runs, because that method
                // draws from App.user() rather than from the account passed in.
                App.user().updateNickName(account.nickName).updatePhotoUrl(account.photoUrl)
                updateAccountUi(account)
            }

            override fun onFailure(e: ApiException) {
                // The base handling runs first, and then the spinner is stopped so it does not
                // keep spinning after an error.
                super.onFailure(e)
                refreshLayout?.isRefreshing = false
            }
        })
    }

    var canclick = true

    /**
     * The avatar, nickname and account text are drawn only when all three views were found. The
     * anonymous check then overrides the nickname with "游客" and relabels the logout row.
     */
    private fun updateAccountUi(account: VmAccount?) {
        val avatar = avatarView
        val nickname = nicknameView
        val accountText = accountView
        if (avatar != null && nickname != null && accountText != null) {
            App.user()
                .showAvatar(avatar)
                .showNickName(nickname)
                .showAccount(accountText)
        }

        if (App.isAnonymous()) {
            nicknameView?.text = "游客"
            logoutView?.text = "登录"
        } else {
            logoutView?.text = "退出登录"
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, for example after LoginActivity, so the name and
        // login state follow any change made elsewhere.
        loadAccount()
        EventTracker.trackPageEntered("我的")
    }

    override fun onDestroy() {
        super.onDestroy()
        adController?.destroy()
    }

    /**
     * Clears the Glide disk cache for the download directory under external storage. The work is
     * handed to TaskHelper.execute instead of running inline in clearCache.
     */
    class ClearCacheTask : BackgroundTask() {

        override fun execute() {
            GlideCacheManager.getInstance().clearDiskCache(
                Environment.getExternalStorageDirectory().toString() + File.separator + DownloadConfig.DIR_NAME,
                false
            )
        }
    }

    private fun clearCache() {
        // The memory cache is cleared on the calling thread, and the disk task is only submitted.
        // The success toast is shown without waiting for that task to finish.
        GlideCacheManager.getInstance().clearMemory()
        TaskHelper.execute(ClearCacheTask())
        CacheCleaner.clearCacheFiles()
        CacheCleaner.clearCacheRecords()
        ToastUtils.show("清除成功")
        EventTracker.trackClick("我的", "清除缓存")
    }

    /**
     * 加载最新的版本号
     */
    private fun loadLatestVersion() {
        // Failures are ignored and leave latestVersion null, so a later tap on the update row
        // falls back to a fresh request.
        UserApi.checkVersion().subscribe(object : BaseObserver<VmVersion?>(disposable) {
            override fun onSuccess(version: VmVersion?) {
                if (version != null && version.hasUpdate()) {
                    latestVersion = version
                    updateDot?.setVisibility(View.VISIBLE)
                }
            }
            override fun onFailure(e: ApiException) {}
        })
    }

    private fun checkUpdate() {
        // A version cached at creation is shown straight away with no network call.
        if (latestVersion != null) {
            latestVersion?.showSuggestedUpdate(this)
            return
        }

        ToastUtils.show("正在检查更新……")
        // If the request fails, onFailure is an empty override that skips the base handling, so
        // after the "checking" toast the user sees nothing more. A reply without an update shows
        // "当前已是最新版本~".
        UserApi.checkVersion().subscribe(object : BaseObserver<VmVersion?>(disposable) {
            override fun onSuccess(version: VmVersion?) {
                if (version != null && version.hasUpdate()) {
                    version.showSuggestedUpdate(this@MineActivity)
                    return
                }
                ToastUtils.show("当前已是最新版本~")
            }
            override fun onFailure(e: ApiException) {}
        })
    }
}

/*
 * A debug screen reached through the tap gesture in bind. It shows user, channel, location and ad
 * configuration values, copies the access key, WeChat code and game source to the clipboard,
 * toggles app and ad logging, and switches the API environment. Switch states are read from Pref
 * when the screen is built and written back on each change. Choosing an environment stores it
 * under apiEnv, then logs out, calls ActivityStack.finishNonNull() and opens SplashActivity, so
 * the app restarts from the splash with the new setting.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.android.base.helper.ClipboardUtils
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtils
import com.android.base.net.NetConfig
import com.meltezo.adsdkgroup.h.AdLog
import com.cyvezo.tzclb.Constants
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.ad.render.AdSdkManager
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.data.AppConfigRemb
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.reflect.ActivityStack
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.views.other.DoubleClickListener

/**
 * 调试页面
 */
class EasterAggActivity : BaseAdaptActivity(), View.OnClickListener {
    /**
     * Receives the multi-line dump of device info, ad config and loaded ad ids built in
     * refreshDebugInfo.
     */
    private var vTitle: TextView? = null

    override fun getLayoutId(): Int = R.layout.aggregate_2048

    /**
     * The environment buttons: refreshDebugInfo marks the one matching NetConfig.env() as
     * selected, and onClick maps taps on them to an environment name.
     */
    var vProduction: TextView? = null
    var vStaging: TextView? = null
    var vTest: TextView? = null
    var vDev: TextView? = null

    /**
     * refreshDebugInfo fills vPhone, vWechatId, vMarket, vLbs and vAccessKey, and vWechatId and
     * vAccessKey also copy their value when tapped.
     */
    var vPhone: TextView? = null
    var vWechatId: TextView? = null
    var vMarket: TextView? = null
    var vLbs: TextView? = null
    var vAccessKey: TextView? = null

    /**
     * No text is set on this view here, and tapping it copies the remote config's game source.
     */
    var vGameSource: TextView? = null
    override fun initView() {
        vProduction = findView(R.id.production)
        vStaging = findView(R.id.staging)
        vTest = findView(R.id.test)
        vDev = findView(R.id.dev)

        vPhone = findView(R.id.phone)
        vWechatId = findView(R.id.wechat_id)
        vMarket = findView(R.id.market)
        vLbs = findView(R.id.lbs)
        vAccessKey = findView(R.id.accessKey)
        vGameSource = findView(R.id.tv_game_source)

        val vAdSwitch = findView<Switch>(R.id.ad_log_show)
        val vAppSwitch = findView<Switch>(R.id.app_log_show)

        vTitle = findView(R.id.title)

        findView<View>(R.id.pop_test)?.setOnClickListener { PopTestActivity.start(this) }

        vProduction?.setOnClickListener(this)
        vStaging?.setOnClickListener(this)
        vTest?.setOnClickListener(this)
        vDev?.setOnClickListener(this)

        // Each copy handler reads the value at tap time rather than reusing the text shown when
        // the screen was built.
        vAccessKey?.setOnClickListener {
            ClipboardUtils.copy(App.user().accessKey)
            ToastUtils.show("复制成功")
        }

        vWechatId?.setOnClickListener {
            ClipboardUtils.copy(App.user().wxCode)
            ToastUtils.show("复制成功")
        }

        vGameSource?.setOnClickListener {
            ClipboardUtils.copy(App.configRemb().gameSource)
            ToastUtils.show("复制成功")
        }

        // 设置APP日志开关
        vAppSwitch?.isChecked = Pref.getBoolean("isShowAppLog", Constants.AppFlags)
        vAppSwitch?.setOnCheckedChangeListener { _, isChecked ->
            App.setShowLog(isChecked)
            Pref.edit().putBoolean("isShowAppLog", isChecked).apply()
        }

        // 设置广告日志开关
        vAdSwitch?.isChecked = Pref.getBoolean("isShowAdLog", false)
        // Ad logging starts off unless a value is stored, and a toggle sets AdLog.logV immediately
        // before saving the choice.
        vAdSwitch?.setOnCheckedChangeListener { _, isChecked ->
            AdLog.logV = isChecked
            Pref.edit().putBoolean("isShowAdLog", isChecked).apply()
        }

        // 展示oaid等信息
        refreshDebugInfo()

    }

    private fun refreshDebugInfo() {
        // ui_status stored as true means not auditing, and a missing key counts as auditing, so a
        // fresh install shows 送审:true.
        val auditing = !Pref.getBoolean("ui_status", false)
        vPhone?.text = """
            送审:$auditing
            OV渠道送审:${ChannelUtil.isTargetChannel() && ChannelUtil.isUiStatusOff()}
            渠道号${App.configRemb().channel}
            应用宝本地提审状态=${ChannelUtil.isUiStatusOff()}
            """.trimIndent()
        vWechatId?.text = "WxCode：${App.user().wxCode}"
        vAccessKey?.text = "AccessKey：${App.user().accessKey}"
        // The location label shows a restricted or unrestricted region from App.isRestrict(),
        // followed by the stored latitude and longitude.
        vLbs?.text = "${if (App.isRestrict()) "受限区" else "非受限区"}   Lat:${App.configRemb().lat}    Lon:${App.configRemb().lon}"
        // Shows the stored OAID, which is empty when absent, next to the original channel and the
        // channel after update.
        vMarket?.text = "OAID:${Pref.getString("oaid", "")}\n" + "渠道号：${App.configRemb().originChannel}" + " 更新后渠道：${App.configRemb().channel}"

        val info = StringBuilder()
        val configRemb: AppConfigRemb = App.configRemb()
        // The device section uses AppConfigRemb's toString, and the ad section puts the configured
        // ad ids next to the ids AdSdkManager reports as loaded.
        info.append("设备信息：${configRemb}").append("\n\n").append(
            """
            广告配置：${VmConf.loadConfig().androidAdIds}
            实际加载广告id：${AdSdkManager.getAppIdsInfo()}
            """.trimIndent()
        )
        info.append("\n\n")
        vTitle?.text = info
        // Any value other than dev, staging or test highlights production, and the selection is
        // only ever set here, never cleared.
        when (NetConfig.env()) {
            "dev" -> {
                vDev?.isSelected = true
            }
            "staging" -> {
                vStaging?.isSelected = true
            }
            "test" -> {
                vTest?.isSelected = true
            }
            else -> {
                vProduction?.isSelected = true
            }
        }
    }

    override fun onClick(v: View) {
        // dev returns early, so tapping it stores nothing and restarts nothing.
        val env = when (v.id) {
            R.id.dev -> return
            R.id.production -> "production"
            R.id.staging -> "staging"
            R.id.test -> "test"
            else -> null
        }
        // commit writes synchronously and returns whether it succeeded, so the restart runs only
        // once the value is saved. For example, tapping staging stores staging, logs out, finishes
        // the stacked activities and opens SplashActivity.
        val commit = Pref.edit().putString("apiEnv", env).commit()
        if (commit) {
            App.logout()
            ActivityStack.finishNonNull()
            SplashActivity.start(this)
        }
    }

    companion object {

        /**
         * Shared by every bind call in the process and starting at 0, so tapping vTap alone never
         * passes the 3000 ms check until vClick has been double-tapped.
         */
        private var lastTapTime = 0L

        /**
         * This is a two-step gesture: double-tap vClick, then double-tap vTap within 3000 ms to
         * open this page. For example, a first tap at 10,000 ms and a second at 12,500 ms opens
         * it, while a second at 13,000 ms does not. With a null activity the timestamp is still
         * recorded but nothing opens.
         */
        fun bind(activity: BaseAdaptActivity?, vClick: View, vTap: View) {
            vClick.setOnTouchListener(DoubleClickListener {
                lastTapTime = System.currentTimeMillis()
            })

            vTap.setOnTouchListener(DoubleClickListener {
                if (System.currentTimeMillis() - lastTapTime < 3000) {
                    if (activity != null) {
                        launch(activity)
                    }
                }
            })
        }

        /**
         * Opens the debug screen with an explicit intent and no extras, and bind calls it once the
         * gesture completes.
         */
        fun launch(context: Context) {
            val starter = Intent(context, EasterAggActivity::class.java)
            context.startActivity(starter)


        }
    }
}

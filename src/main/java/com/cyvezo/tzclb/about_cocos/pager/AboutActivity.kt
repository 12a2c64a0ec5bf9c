package com.cyvezo.tzclb.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.base.application.AppInfo
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.about_cocos.view.ActionBarView
import com.cyvezo.tzclb.launch.AgreementUrls
import com.cyvezo.tzclb.launch.ChannelUtil
import com.cyvezo.tzclb.tracking.EventTracker
import com.cyvezo.tzclb.reflect.NotchHelper
import com.cyvezo.tzclb.remote.model.VmConf
import com.cyvezo.tzclb.support_tech.browser.BrowserActivity
import com.cyvezo.tzclb.popup.PopupHelper

class AboutActivity : BaseAdaptActivity(), View.OnClickListener {
    /**
     * The window setup runs before super.onCreate because requestWindowFeature must be called
     * before any content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //设置状态栏颜色
        window.statusBarColor = ContextCompat.getColor(this, com.vivo.mobad.R.color.white)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.about_2048
    override fun initView() {
        val actionBar = findView<ActionBarView>(R.id.actionbar_top)
        // The safe cast gives null when the bar's params are not ConstraintLayout params, and the
        // top margin is set to the notch height from NotchHelper so the bar clears a cutout.
        val layoutParams = actionBar?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.topMargin = NotchHelper.getNotchHeight(this)
        // Assigning layoutParams back makes the view lay out again with the changed margin.
        actionBar?.layoutParams = layoutParams
        // A second bar, with id actionbar, gets the back icon and title, and its back click closes
        // the screen, as the icon tap in onClick does.
        findView<ActionBarView>(R.id.actionbar)?.setUpIcon(R.mipmap.common_back)?.setTitle("关于")?.setBackClickListener {
            finish()
        }
        val vVersion = findView<TextView>(R.id.version)
        vVersion?.text = getString(R.string.about_version_label, "1.0.0")
        vVersion?.setOnClickListener {
            PopupHelper.showEmptyPopup(this, vVersion)
        }
        findView<TextView>(R.id.agreement)?.setOnClickListener(this)
        findView<TextView>(R.id.privacy)?.setOnClickListener(this)

        val vTip = findView<TextView>(R.id.tip)
        val name = findView<TextView>(R.id.name)
        findViewById<View>(R.id.icon).setOnClickListener(this)

        name?.text = AppInfo.get().getAppName()
        // On the channel that ChannelUtil flags, the holder is a fixed studio string. Otherwise it
        // is the remote config's company, falling back to AppInfo's company name when that is
        // null.
        val company = if (ChannelUtil.isOppoChannel()) {
            "示例工作室"
        } else {
            VmConf.loadConfig().company ?: AppInfo.get().getCompanyName()
        }
        vTip?.text = "$company\n@All Rights Reserved."


    }


    /**
     * The two links open BrowserActivity with a URL from AgreementUrls and log a click under the
     * same page label, and ids not listed are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.icon -> finish()
            R.id.agreement -> {
                BrowserActivity.launch(this, AgreementUrls.getAgreementUrl())
                EventTracker.trackClick("我的", "用户协议")
            }
            R.id.privacy -> {
                BrowserActivity.launch(this, AgreementUrls.getPrivacyUrl())
                EventTracker.trackClick("我的", "隐私政策")
            }
        }
    }

    companion object {
        /**
         * Starts the screen with an explicit intent and no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, AboutActivity::class.java)
            context.startActivity(starter)
        }
    }
}

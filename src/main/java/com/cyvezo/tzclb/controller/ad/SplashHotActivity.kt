package com.cyvezo.tzclb.controller.ad

import android.content.Context
import android.content.Intent
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.about_cocos.base.BaseAdaptActivity
import com.cyvezo.tzclb.ad.callback.AdActionCallback
import com.cyvezo.tzclb.ad.display.SplashAd
import com.cyvezo.tzclb.ad.style.AdConfig

/**
 * Hot splash: shown by LiftManager when the app comes back after hotTime seconds. It shows the
 * splash ad and closes when the ad ends or fails, so the user is back where they left.
 */
class SplashHotActivity : BaseAdaptActivity() {

    override fun getLayoutId() = R.layout.about_layout_splash

    override fun initView() {
        SplashAd.create(this, "HotSplash", 0, findViewById(R.id.containerSplash), AdConfig.splashCode,
                object : AdActionCallback {
                    override fun onAction() {}
                    override fun onDismiss() {
                        finish()
                    }
                }).setErrorCall { finish() }.load()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity(Intent(context, SplashHotActivity::class.java))
        }
    }
}

/*
 * Works out the channel string by trying several sources in order until one gives a non-empty
 * value. If none does, it uses a decoded constant and refreshes ApplicationHelper. It then saves
 * the channel into App's config, using as market either the channel itself when Pref held no
 * value, or the value already stored in Pref.
 */
package com.cyvezo.tzclb.reflect

import android.content.Context
import c.c.a.a.a
import c.i.a.a.g_2
import com.android.base.application.ApplicationHelper
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.android.base.util.StringUtils
import com.kwai.monitor.payload.TurboHelper
import com.cyvezo.tzclb.StringDecoder
import com.cyvezo.tzclb.application.App
import com.android.base.helper.LoginTasks

/**
 * 渠道号解析器
 */
object ChannelResolver {

    /**
     * 获得渠道标志。
     */
    @JvmStatic
    fun resolveChannel(context: Context?): String? {
        val defaultChannel = Pref.getString(StringDecoder.decode(""))

        var channel: String? = LoginTasks.readChannel(BaseApp.instance())

        // Each later source is consulted only when every earlier one gave an empty result.
        channel = LoginTasks.normalizeChannel(channel)
        if (StringUtils.isEmpty(channel)) {
            channel = TurboHelper.getChannel(context)
        }
        if (StringUtils.isEmpty(channel)) {
            channel = a.e(BaseApp.instance())
        }
        if (StringUtils.isEmpty(channel)) {
            channel = g_2.b(BaseApp.instance())
        }
        if (StringUtils.isEmpty(channel)) {
            channel = StringDecoder.decode("")
            ApplicationHelper.getInstance().refresh()
        }

        // An empty stored value marks the first resolution: the channel is also used as the market
        // and is written to Pref.
        if (StringUtils.isEmpty(defaultChannel)) {
            App.configRemb()
                .withChannel(channel!!)
                .withMarket(channel)
                .save()
            Pref.edit().putString(StringDecoder.decode(""), channel).apply()
        } else {
            App.configRemb()
                .withChannel(channel!!)
                .withMarket(defaultChannel).save()
        }
        return channel
    }
}

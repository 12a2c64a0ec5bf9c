/*
 * Opens a link built from a decoded prefix plus the key, using an intent that carries only data
 * and no action. If the key is empty, it copies the configured qq value to the clipboard, shows a
 * toast and returns false. Otherwise it returns true only when startActivity does not throw.
 */
package com.cyvezo.tzclb.reflect

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.base.helper.ClipboardUtils
import com.android.base.helper.ToastUtils
import com.android.base.util.StringUtils
import com.cyvezo.tzclb.StringDecoder
import com.cyvezo.tzclb.remote.model.VmConf

object UrlOpener {
    @JvmStatic
    fun openUrl(context: Context, key: String): Boolean {
        if (StringUtils.isEmpty(key)) {
            ClipboardUtils.copy(VmConf.getInstance().qq)
            ToastUtils.showText(
                StringDecoder.decode(""))
            return false
        }
        val uri = Uri.parse(StringDecoder.decode("") + key)
        val intent = Intent()
        intent.data = uri
        var success = false
        try {
            // When no activity can handle the URI, or the launch fails for another reason, the
            // exception is swallowed and false is returned.
            context.startActivity(intent)
            success = true
        } catch (ignored: Exception) {
        }
        return success
    }


}

/*
 * Fills in the view of an invite-binding popup. It sets the title text, hides my_master_level and
 * makes btn dismiss the popup through ConfirmCallback.dismissIfAdded. PopTestActivity passes it to
 * withShowCall.
 */
package com.cyvezo.tzclb.about_cocos.pager

import android.view.View
import android.widget.TextView
import com.cyvezo.tzclb.R
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import io.reactivex.disposables.CompositeDisposable

object InviteBinder: (ConfirmCallback, View, CompositeDisposable) -> Unit {
    override fun invoke(popup: ConfirmCallback, view: View, disposable: CompositeDisposable) {
        val vTitle = view.findViewById<TextView>(R.id.textView)
        val vMyMasterLevel = view.findViewById<TextView>(R.id.my_master_level)
        val btn = view.findViewById<TextView>(R.id.btn)

        vTitle.text = "绑定邀请人"
        btn.setOnClickListener {
            ConfirmCallback.dismissIfAdded(popup)
        }
        vMyMasterLevel.visibility = View.GONE
    }

}

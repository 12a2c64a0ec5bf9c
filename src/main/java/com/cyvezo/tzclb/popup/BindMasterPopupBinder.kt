package com.cyvezo.tzclb.popup

import android.view.View
import com.android.base.util.Navigator
import com.cyvezo.tzclb.j.popup.ConfirmCallback
import io.reactivex.disposables.CompositeDisposable

/**
 * Click on the bind-inviter popup: binds the invite code [code]; on success both popups close.
 */
object BindMasterPopupBinder {
    @JvmStatic
    fun bindInviteOnClick(
        invitePopup: ConfirmCallback, bindPopup: ConfirmCallback, code: String,
        navigator: Navigator?, disposables: CompositeDisposable, v: View
    ) {
        PopupHelper.subscribeBindInvite(invitePopup, bindPopup, code, null, disposables)
    }
}

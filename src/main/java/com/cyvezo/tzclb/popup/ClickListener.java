/*
 * Captures two ConfirmCallback instances, an invite code, a Navigator and a CompositeDisposable at
 * construction. On each click it passes them unchanged, together with the clicked view, to
 * BindMasterPopupBinder.bindInviteOnClick. This lets that static method serve as a
 * View.OnClickListener.
 */
package com.cyvezo.tzclb.popup;

import android.view.View;

import com.android.base.util.Navigator;
import com.cyvezo.tzclb.j.popup.ConfirmCallback;

import io.reactivex.disposables.CompositeDisposable;

public final class ClickListener implements View.OnClickListener {

    public final ConfirmCallback invitePopup;
    public final ConfirmCallback bindPopup;
    public final String code;
    public final Navigator navigator;
    public final CompositeDisposable disposables;

    public ClickListener(
            ConfirmCallback invitePopup,
            ConfirmCallback bindPopup, String code, Navigator navigator, CompositeDisposable disposables) {
        this.invitePopup = invitePopup;
        this.bindPopup = bindPopup;
        this.code = code;
        this.navigator = navigator;
        this.disposables = disposables;
    }

    @Override
    public void onClick(View v) {
        BindMasterPopupBinder.bindInviteOnClick(invitePopup,bindPopup, code, navigator, disposables, v);
    }
}

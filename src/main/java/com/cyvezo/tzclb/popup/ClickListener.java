package com.cyvezo.tzclb.popup;

import android.view.View;

import com.android.base.util.Navigator;
import com.cyvezo.tzclb.j.popup.ConfirmCallback;

import io.reactivex.disposables.CompositeDisposable;

public final class ClickListener implements View.OnClickListener {

    public final ConfirmCallback host;
    public final ConfirmCallback listener;
    public final String tag;
    public final Navigator navigator;
    public final CompositeDisposable disposables;

    public ClickListener(
            ConfirmCallback host,
            ConfirmCallback listener, String tag, Navigator navigator, CompositeDisposable disposables) {
        this.host = host;
        this.listener = listener;
        this.tag = tag;
        this.navigator = navigator;
        this.disposables = disposables;
    }

    @Override
    public void onClick(View v) {
        BindMasterPopupBinder.bindInviteOnClick(host,listener, tag, navigator, disposables, v);
    }
}

package com.meltezo.adsdkgroup.callback;

public interface UiChangeCallback {
    void onUiChange();
}

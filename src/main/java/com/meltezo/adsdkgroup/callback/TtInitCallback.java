package com.meltezo.adsdkgroup.callback;

public interface TtInitCallback {
    void onSuccess(boolean success);

    void onFailed(String msg);
}

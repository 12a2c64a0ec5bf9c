package com.meltezo.adsdkgroup.callback;

/**
 * 下载的应用安装完成时回调
 */
public interface InstallCallback {
    String packageName();

    void onInstalled();
}

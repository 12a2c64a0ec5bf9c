/*
 * Callback for an ad's dislike dialog: either a chosen reason or a dismissal.
 */
package com.meltezo.adsdkgroup.listener;

/**
 * 用户关闭（不喜欢）广告
 */
public interface DislikeListener {
    void onSelected(int position, String value);

    void onCancel();
}

/*
 * Single callback that a progress source invokes as playback advances.
 */
package com.meltezo.player.support.listener;

/**
 * 播放进度回调：percent 百分比（≥90 记为 100），duration、position 为秒
 */
public interface ProgressChangeListener {
    void onProgressChange(int percent, int duration, int position);
}

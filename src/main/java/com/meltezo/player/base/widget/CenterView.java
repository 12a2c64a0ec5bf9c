/*
 * A centered overlay that shows an icon, a text value and an optional progress bar, inflated from
 * a layout into itself; gesture handlers update it while a drag is in progress. Hiding it in any
 * way plays a fade animation.
 */
package com.meltezo.player.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.player.R;

/**
 * 进度，音量，亮度控制
 */
public class CenterView extends LinearLayout {
    private TextView textView;
    private ProgressBar progressView;
    private ImageView iconView;

    public CenterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        this.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_center_window, this);
        iconView = view.findViewById(R.id.iv_icon);
        textView = view.findViewById(R.id.tv_percent);
        progressView = view.findViewById(R.id.pro_percent);
    }

    public void setIcon(int res) {
        // Each setter checks for null, so it does nothing when the layout lacks the matching view.
        if (iconView != null) iconView.setImageResource(res);
    }

    public void setText(CharSequence text) {
        if (textView != null) textView.setText(text);
    }

    public void setProPercent(int percent) {
        if (progressView != null) progressView.setProgress(percent);
    }

    public void setProVisibility(int visibility) {
        if (progressView != null) progressView.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE, including INVISIBLE, starts the animation after the
        // visibility change, and so does setting GONE on a view that is already hidden.
        if (visibility != VISIBLE) {
            //GONE 加渐变动画
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_center_view);
            startAnimation(animation);
        }
    }
}

/*
 * Shows a transparent-themed overlay reporting a credited reward: the amount from setGold, plus an
 * optional credit name that swaps the icon and reveals a name label. onCreate binds the layout
 * views, show fills them in through refreshView, and a Handler dismisses the dialog 2000 ms later.
 * setGold and setCreditName must be called before show, because refreshView reads their values
 * only at that point.
 */
package com.meltezo.adsdkgroup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltezo.adsdkgroup.R;
import com.meltezo.adsdkgroup.utils.Ui;
import com.meltezo.adsdkgroup.utils.StringUtils;

public class RewardDialog extends Dialog {

    private Activity activity;
    private TextView vRewardCoinCount;
    private TextView vRewardType;
    private ImageView vRewardIcon;
    private TextView vRewardName;
    private int gold;
    private Handler handler;
    private String creditName;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * activity is checked later, before the timed dismiss.
     */
    public RewardDialog(@NonNull Context context) {
        super(context, R.style.dialog_transparent);
        activity = (Activity) context;
    }

    public RewardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_reward__overlay);
        initView();
    }

    @Override
    public void show() {
        // super.show comes first because on the first show it triggers onCreate, which binds the
        // views that refreshView writes to.
        super.show();
        refreshView();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task does nothing once the dialog is already closed or its activity
                // is finishing or destroyed.
                if (isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                    dismiss();
                }
                handler = null;
            }
        }, 2000);
    }

    private void initView() {
        vRewardType = findViewById(R.id.reward_type);
        vRewardCoinCount = findViewById(R.id.reward_coin_count);
        vRewardIcon = findViewById(R.id.reward_icon);
        vRewardName = findViewById(R.id.reward_name);
    }

    private void refreshView() {
        vRewardType.setText("奖励已入账");
        vRewardCoinCount.setText(String.valueOf(gold));
        vRewardCoinCount.setShadowLayer(Ui.dpToPx(1), 0, Ui.dpToPx(1), Color.parseColor("#FF8A26"));
        setCanceledOnTouchOutside(false);
        // Without a credit name, the layout's default icon and the name view's visibility are left
        // untouched.
        if (StringUtils.isNotEmpty(creditName)) {
            vRewardIcon.setImageResource(R.mipmap.sdk_reward_coin_no_text);
            vRewardName.setVisibility(View.VISIBLE);
            vRewardName.setText(creditName);
        }
    }

    public RewardDialog setGold(int gold) {
        this.gold = gold;
        return this;
    }

    public void setCreditName(String creditName) {
        this.creditName = creditName;
    }
}

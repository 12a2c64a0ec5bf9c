/*
 * Base wrapper around one loaded network ad. Subclasses store the SDK object in adEntity, set
 * renderType and override only the render methods they support. They call the protected on*
 * helpers from SDK callbacks, so the app sees one listener interface. The base render, click and
 * resume methods do nothing and the text getters return null, so calls a subtype does not support
 * are silent.
 */
package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.DislikeListener;
import com.meltezo.adsdkgroup.listener.InsertAdListener;

import java.util.List;

/**
 * 一条已加载的广告（T 为平台的广告对象），对外统一渲染、点击、事件与销毁
 */
public class CAdData<T> {
    /**
     * 自渲染：应用用标题/描述/图片渲染，再 registerClickView
     */
    public static final int RENDER_NATIVE = 1;
    /**
     * 模板：renderTemplate 把平台的视图放进容器
     */
    public static final int RENDER_TEMPLATE = 3;

    /**
     * Null until a subclass sets it, which for template subtypes happens only once the SDK reports
     * a load; destroy sets it back to null.
     */
    protected T adEntity;
    protected BaseAdRequestConfig config;
    protected int renderType = RENDER_NATIVE;
    protected InsertAdListener adEventListener;
    protected DislikeListener dislikeListener;

    public CAdData(BaseAdRequestConfig config) {
        this.config = config;
    }

    /**
     * Reads the type that fill copied onto the request config, so it reflects the candidate that
     * produced this ad.
     */
    public int getAdType() {
        return config.getAdType();
    }

    public int getRenderType() {
        return renderType;
    }

    public T getAdEntity() {
        return adEntity;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public void setAdEventListener(InsertAdListener listener) {
        this.adEventListener = listener;
    }

    public void setDislikeListener(DislikeListener listener) {
        this.dislikeListener = listener;
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * 自渲染广告绑定点击区域
     */
    public void registerClickView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
    }

    /**
     * 模板广告渲染到容器
     */
    public void renderTemplate(ViewGroup container) {
    }

    /**
     * 插屏类广告在页面上展示
     */
    public void renderScreen(Activity activity) {
    }

    public void resume() {
    }

    /**
     * Subclasses release the SDK object first and then call this.
     */
    public void destroy() {
        adEntity = null;
    }

    /**
     * Every helper drops the event when no listener is set, so a listener set later misses earlier
     * events.
     */
    protected void onShow() {
        if (adEventListener != null) adEventListener.onAdShow();
    }

    protected void onClick(View view) {
        if (adEventListener != null) adEventListener.onAdClick(view);
    }

    protected void onClose() {
        if (adEventListener != null) adEventListener.onAdClose();
    }

    protected void onSkip() {
        if (adEventListener != null) adEventListener.onAdSkip();
    }

    protected void onRenderFail() {
        if (adEventListener != null) adEventListener.onRenderFail();
    }

    protected void onDislike(int position, String value) {
        if (dislikeListener != null) dislikeListener.onSelected(position, value);
    }
}

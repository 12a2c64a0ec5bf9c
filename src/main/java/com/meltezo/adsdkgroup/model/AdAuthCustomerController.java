/*
 * Answers the ad SDKs' privacy questions, and inherits TTCustomController's defaults for
 * everything but these three methods.
 */
package com.meltezo.adsdkgroup.model;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meltezo.adsdkgroup.AdSdk;
import com.vivo.mobilead.model.VLocation;

/**
 * 应用的隐私授权答复，交给各广告SDK（位置、电话状态、WiFi、存储、Android ID 的许可沿用 TTCustomController）。
 * 默认不提供位置与 IMEI，OAID 取自 UserProperty；应用可覆盖。
 */
public class AdAuthCustomerController extends TTCustomController {
    public VLocation getLocation() {
        return null;
    }

    public String getImei() {
        return null;
    }

    @Override
    public String getDevOaid() {
        // Returns an empty string, not null, when no user property has been set.
        return AdSdk.getInstance().getUserProperty() == null ? "" : AdSdk.getInstance().getUserProperty().getOaid();
    }
}

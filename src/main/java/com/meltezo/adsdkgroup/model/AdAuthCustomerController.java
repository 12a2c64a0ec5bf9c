package com.meltezo.adsdkgroup.model;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meltezo.adsdkgroup.AdSdk;
import com.vivo.mobilead.model.VLocation;

/**
 * 应用的隐私授权答复，交给各广告SDK。默认全部允许、不提供设备标识（OAID 取自 UserProperty）；应用可覆盖。
 */
public class AdAuthCustomerController extends TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    @Override
    public String getDevOaid() {
        return AdSdk.getInstance().getUserProperty() == null ? "" : AdSdk.getInstance().getUserProperty().getOaid();
    }
}

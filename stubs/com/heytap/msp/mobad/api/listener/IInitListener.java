// Stand-in for the OPPO (HeyTap) mobile ad SDK com.heytap.msp.mobad.api, which no registry serves.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String error);
}

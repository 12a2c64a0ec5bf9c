// Stand-in for the Tencent GDT (Youlianghui) ad SDK com.qq.e, which no registry serves.
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }

    /** The error for a position id the network cannot serve, or null. */
    public static AdError forPosId(String posId) {
        return posId == null || posId.isEmpty() ? new AdError(4001, "posId is empty") : null;
    }
}

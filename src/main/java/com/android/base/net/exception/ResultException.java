/*
 * Unchecked exception that carries a server result code and an arbitrary object alongside the
 * message.
 */
package com.android.base.net.exception;

/**
 * 业务错误: 服务端返回码与请求地址 (object)
 */
public class ResultException extends RuntimeException {

    private final int code;
    /**
     * Typed Object, so callers must cast it.
     */
    private final Object object;

    public ResultException(int code, String message, Object object) {
        super(message);
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}

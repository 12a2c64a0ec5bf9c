/*
 * Generic envelope for server replies; Gson fills the public fields.
 */
package com.android.base.net;

/**
 * 服务端统一返回结构 {"code":200,"message":"...","data":...}
 */
public class BaseResponse<T> {

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        // Only code 200 counts as success.
        return code == 200;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}

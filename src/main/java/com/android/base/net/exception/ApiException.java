package com.android.base.net.exception;

/**
 *
 * 统一的错误异常封装类
 */
public class ApiException extends RuntimeException {

    /**
     * The message comes from the cause, and displayMessage stays null until it is set.
     */
    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
    
    public ApiException(String detailMessage) {
        super(detailMessage);
        this.displayMessage = detailMessage;
        // A code of -1 marks an error that has no server code.
        this.code = -1;
    }
    
    public ApiException(int code, String detailMessage) {
        super(detailMessage);
        this.displayMessage = detailMessage;
        this.code = code;
        this.mObject = null;
    }

    /**
     * The third argument is stored as mObject, not as reuqestUrl.
     */
    public ApiException(int code, String detailMessage, Object object) {
        super(detailMessage);
        this.displayMessage = detailMessage;
        this.code = code;
        this.mObject = object;
    }
    
    private String reuqestUrl;
    
    public String getReuqestUrl() {
        return reuqestUrl;
    }

    public void setReuqestUrl(String reuqestUrl) {
        this.reuqestUrl = reuqestUrl;
    }

    private final int code;
    public int getCode() {
        return code;
    }
    /** 展示给用户看的错误信息 */
    private String displayMessage;

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
    private Object mObject;

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    public void handle(){

    }

    @Override
    public String toString() {
        return "ApiException{" +
                "code=" + code +
                ", displayMessage='" + displayMessage + '\'' +
                ", reuqestUrl='" + reuqestUrl + '\'' +
                '}';
    }
}

package com.android.base.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;

public class ExceptionHandler {

    /**
     * 根据异常class 转换
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            // It is returned unchanged, so a code and url set earlier are kept.
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpExpception = (HttpException) e;
            String reqeusturl = "";
            // If any link in this chain is missing, the url stays "".
            if(httpExpception.response() != null
                    && httpExpception.response().raw() != null
                    && httpExpception.response().raw().request() !=null
                    && httpExpception.response().raw().request().url() !=null){
                try {
                    URL url = new URL(httpExpception.response().raw().request().url().toString());
                    // Only host and path are kept, which is the same form RequestUrlInterceptor
                    // records.
                    reqeusturl = url.getHost() + url.getPath();
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                }
            }
            ApiException ex;
            // Only 401 keeps its status, and every other status becomes 1003.
            switch (httpExpception.code()) {
                case 401:
                    ex = new ApiException(httpExpception, 401);
                    break;
                default:
                    ex = new ApiException(httpExpception, 1003);
                    break;
            }
            ex.setReuqestUrl(reqeusturl);
            // The display message is the raw exception message and may be null.
            ex.setDisplayMessage(e.getMessage());

            return ex;
        } else if (e instanceof ResultException) {
            ResultException resultException = (ResultException) e;
            ApiException ex = new ApiException(resultException, resultException.getCode());
            if(resultException.getObject() != null){
                // getObject must hold a String here, or the cast throws ClassCastException.
                ex.setReuqestUrl((String) resultException.getObject());
            }
            ex.setDisplayMessage(resultException.getMessage());

            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Codes for the remaining cases are 1001 for parse errors, 1002 for connect failures,
            // 1004 for timeouts and 1000 for anything else.
            ApiException ex = new ApiException(e, 1001);
            ex.setDisplayMessage(e.getMessage());

            return ex;
        } else if (e instanceof ConnectException) {
            ApiException ex = new ApiException(e, 1002);
            ex.setDisplayMessage(e.getMessage());

            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ApiException ex = new ApiException(e, 1004);
            ex.setDisplayMessage(e.getMessage());

            return ex;
        } else {
            ApiException ex = new ApiException(e, 1000);
            ex.setDisplayMessage(e.getMessage());

            return ex;
        }
    }
}

/*
 * Checks how ExceptionHandler turns throwables into ApiException codes. HTTP 401 keeps its status
 * and 500 becomes 1003; a ResultException keeps its own code and URL. JsonParseException,
 * ConnectException and SocketTimeoutException map to 1001, 1002 and 1004, anything else maps to
 * 1000, and an ApiException passes through as the same object.
 */
package com.android.base.net.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

public class ExceptionHandlerTest {

    private static HttpException http(int code) {
        // The URL carries a port and a query, so the test shows that both are stripped from the
        // recorded request URL.
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1:8080/app/open?x=1").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("error").build();
        // Response.error rejects a successful raw code, so http is only called with error
        // statuses.
        return new HttpException(Response.error(ResponseBody.create(null, ""), raw));
    }

    @Test
    public void mapsHttpAndNetworkErrorsToCodes() {
        ApiException unauthorized = ExceptionHandler.handleException(http(401));
        assertEquals(401, unauthorized.getCode());
        assertEquals("127.0.0.1/app/open", unauthorized.getReuqestUrl());
        assertEquals(1003, ExceptionHandler.handleException(http(500)).getCode());

        ApiException result = ExceptionHandler.handleException(new ResultException(2001, "bad", "h/p"));
        assertEquals(2001, result.getCode());
        assertEquals("h/p", result.getReuqestUrl());

        assertEquals(1001, ExceptionHandler.handleException(new JsonParseException("x")).getCode());
        assertEquals(1002, ExceptionHandler.handleException(new ConnectException()).getCode());
        assertEquals(1004, ExceptionHandler.handleException(new SocketTimeoutException()).getCode());
        assertEquals(1000, ExceptionHandler.handleException(new IllegalStateException()).getCode());

        ApiException api = new ApiException(7, "kept");
        assertSame(api, ExceptionHandler.handleException(api));
    }
}

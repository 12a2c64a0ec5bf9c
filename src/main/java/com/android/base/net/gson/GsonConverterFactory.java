package com.android.base.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义 Gson 转换器: 响应结果不是成功状态码时直接抛出 ApiException 异常
 */
public final class GsonConverterFactory extends Converter.Factory {
    
    private final Gson gson;
    private RequestUrlInterceptor interceptor = new RequestUrlInterceptor();
    
    // Per thread: OkHttp runs a call's interceptors and Retrofit converts its body on the same thread.
    final ThreadLocal<String> lastRequestUrl = new ThreadLocal<>();

    public RequestUrlInterceptor getInterceptor() {
        return interceptor;
    }

    /**
     * As an inner class, this writes the factory's lastRequestUrl for the calling thread as host
     * plus path, without scheme, port or query. It must be added to the OkHttp client, or the
     * field stays null.
     */
    public class RequestUrlInterceptor implements Interceptor {
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            URL url = new URL(request.url().toString());
            lastRequestUrl.set(url.getHost() + url.getPath());
            
            return chain.proceed(request);
        }
    }
    
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }
    
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // A null Gson fails here at creation instead of at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
        Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The converter reads lastRequestUrl when it converts, i.e. the url of the request that
        // last passed the interceptor on the converting thread: the request being converted.
        return new GsonResponseBodyConverter<>(gson, adapter, this);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}

package com.android.base.net.gson;

import com.android.base.helper.Logger;
import com.android.base.net.BaseResponse;
import com.android.base.net.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import retrofit2.Converter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

/**
 * 自定义 Gson 转换器实现类
 */
final class GsonResponseBodyConverter<T>
        implements Converter<ResponseBody, T> {
    
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final GsonConverterFactory factory;
    
    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, GsonConverterFactory factory) {
        this.gson = gson;
        this.adapter = adapter;
        this.factory = factory;
    }
    
    @Override
    public T convert(ResponseBody value) throws IOException {
        // A response body can be read only once, so it is kept as a string and parsed twice.
        String valueStr = value.string();
        try {
            //先校验网络框架的错误提示
            BaseResponse resultResponse = gson.fromJson(valueStr, BaseResponse.class);
            Logger.log("网络框架==" + resultResponse);
            // A non-success envelope throws before T is parsed, and the exception carries the
            // server code, message and url.
            if (resultResponse != null && !resultResponse.isSuccess()) {
                Logger.log("网络框架2==" + resultResponse.toString());
                throw new ApiException(resultResponse.code,resultResponse.message,factory.lastRequestUrl.get());
            }
        } catch (JsonSyntaxException e) {
            // A body that does not parse as a BaseResponse is only logged, and it is still parsed
            // as T below.
            Logger.log("网络框架3==" + e.toString());
        }
        
        
        MediaType contentType = value.contentType();
        Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
        InputStream inputStream = new ByteArrayInputStream(valueStr.getBytes());
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // The body is closed even when reading T throws.
            value.close();
        }
    }
}

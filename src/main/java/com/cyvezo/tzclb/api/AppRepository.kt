/*
 * Sends the app-level requests (app open, advert and device reports, lock check and city lookup).
 * Each method gets a Retrofit service from ApiBase.getService and passes it a full address from
 * primaryUrl, a header map and a parameter map. The response then passes through
 * RxUtil.schedulerHelper. Parameters come from a Params builder filled with values read from
 * AppStrategy and App at call time. openApp and checkLock post form-encoded fields, while the
 * other three send query parameters on GET. Calls that return a model unwrap it with DataFunction,
 * reportDevice uses EmptyFunction, and reportAdvert passes the raw BaseResponse through.
 */
package com.cyvezo.tzclb.api

import com.android.base.application.AppStrategy
import com.android.base.helper.RxUtil
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.EmptyFunction
import com.android.base.net.Params
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.network.CommonHeaders
import com.cyvezo.tzclb.remote.model.VmCity
import com.cyvezo.tzclb.remote.model.VmLock
import com.cyvezo.tzclb.remote.model.VmMj
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

/**
 * Every AppService method takes the full address as its first argument, built by primaryUrl from
 * the configured host.
 */
object AppRepository : ApiBase() {
    /**
     * appVersion is always the literal 1.0.0, while pkgId comes from the current AppStrategy.
     */
    fun openApp(): Observable<VmMj> {
        return getService(AppService::class.java).openApp(
            primaryUrl("app/open"), CommonHeaders.buildCommonHeaders(),
            Params.instance().put("appVersion", "1.0.0")
                .put("pkgId", AppStrategy.strategy().pkgId()).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }


    @JvmStatic
    fun reportAdvert(dsp: String, targetPkg: String?): Observable<BaseResponse<*>> {
        return getService(AppService::class.java).report(
            primaryUrl("report"), CommonHeaders.buildCommonHeaders(),
            Params.instance().put("dsp", dsp)
                .put("product", targetPkg)
                .put("os", "android")
                .put("ocpcDeviceId", App.configRemb().deviceId)
                .put("sourceProduct", AppStrategy.strategy().appEngName()).params()
        ).compose(RxUtil.schedulerHelper())
    }

    // pair: 可选的 transId 与 subDType，仅在传入时上报
    @JvmStatic
    fun reportDevice(deviceId: String, type: Int, pair: Pair<String, Int>? = null): Observable<BaseResponse<*>> {
        val map = Params.instance().put("product", AppStrategy.strategy().appEngName())
            .put("os", "android")
            .put("userId", App.userId())
            .put("did", deviceId)
            .put(
                "dtype",
                type
            ).params()
        // Adding keys after params() works because the built map is mutable. For example, pair =
        // ("t1", 2) adds transId=t1 and subDType=2 to product, os, userId, did and dtype.
        if (pair != null) {
            map["transId"] = pair.first
            map["subDType"] = pair.second
        }
        // The response goes through EmptyFunction rather than DataFunction, since this call yields
        // no model to the caller.
        return getService(AppService::class.java).reportHuoShan(
            primaryUrl("sf/rk/cs"),
            CommonHeaders.buildCommonHeaders(), map
        )
            .flatMap(EmptyFunction())
            .compose(RxUtil.schedulerHelper())
    }

    fun checkLock(pkgNames: String): Observable<VmLock> {
        // Unlike the other calls, this uses CommonHeaders.getHeaders(), and checkLock accepts
        // maps with nullable values. pkgNames goes as one string, so the caller does any joining.
        return getService(AppService::class.java).checkLock(
            primaryUrl("sf/config/check"), CommonHeaders.getHeaders(), Params.instance()
                .put("appId", AppStrategy.strategy().appId())
                .put("pkgNames", pkgNames).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * appId and product both come from the current AppStrategy and are sent as query parameters.
     */
    fun getCity(): Observable<VmCity> {
        return getService(AppService::class.java).getCity(
            primaryUrl("sf/ip/getCity"),
            CommonHeaders.buildCommonHeaders(),
            Params.instance()
                .put("appId", AppStrategy.strategy().appId())
                .put("product", AppStrategy.strategy().appEngName())
                .params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmSuppressWildcards
    private interface AppService {
        @POST
        @FormUrlEncoded
        fun openApp(
            @Url url: String, @HeaderMap
            headers: Map<String, Any>,
            @FieldMap params: Map<String, Any>
        ): Observable<BaseResponse<VmMj>>

        @POST
        @FormUrlEncoded
        fun checkLock(
            @Url url: String, @HeaderMap
            headers: Map<String, Any?>, @FieldMap params: Map<String, Any?>
        ): Observable<BaseResponse<VmLock>>

        @GET
        fun report(
            @Url url: String, @HeaderMap
            headers: Map<String, Any>, @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<Any>>

        @GET
        fun getCity(
            @Url url: String, @HeaderMap
            headers: Map<String, Any>, @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<VmCity>>

        @GET
        fun reportHuoShan(
            @Url url: String, @HeaderMap
            headers: Map<String, Any>, @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<Any>>
    }

}

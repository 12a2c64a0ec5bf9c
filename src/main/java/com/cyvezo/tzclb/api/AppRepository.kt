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
import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j
import retrofit2.http.POST as o
import retrofit2.http.QueryMap as u
import retrofit2.http.Url as y
import io.reactivex.Observable

/**
 * Every AppService method takes the full address as its first argument, built by primaryUrl from
 * the configured host.
 */
object AppRepository : ApiBase() {
    /**
     * The version sent is the fixed literal "1.0.0", not a value read from the installed package.
     */
    fun openApp(): Observable<VmMj> {
        val request = getService2(AppService::class.java).ui2(
            primaryUrl("app/open"), CommonHeaders.buildCommonHeaders(),
            Params.instance().put("appVersion", "1.0.0")
                .put("pkgId", AppStrategy.strategy().pkgId()).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
        return request
    }


    @JvmStatic
    fun reportAdvert(dsp: String, targetPkg: String?): Observable<BaseResponse<*>> {
        // There is no DataFunction step here, so subscribers get the whole BaseResponse. targetPkg
        // may be null and is passed as "product" unchanged.
        val request: Observable<BaseResponse<*>> = getService2(AppService::class.java).dispense2(
            primaryUrl("report"), CommonHeaders.buildCommonHeaders(),
            Params.instance().put("dsp", dsp)
                .put("product", targetPkg)
                .put("os", "android")
                .put("ocpcDeviceId", App.configRemb().deviceId)
                .put("sourceProduct", AppStrategy.strategy().appEngName()).params()
        ).compose(RxUtil.schedulerHelper())
        return request
    }

    // pair: 可选的 transId 与 subDType，仅在传入时上报
    @JvmStatic
    fun reportDevice(deviceId: String, type: Int, pair: Pair<String, Int>? = null): Observable<BaseResponse<*>> {
        // The map from params() must be mutable, because the optional keys below are added to it
        // after it is built.
        val map = Params.instance().put("product", AppStrategy.strategy().appEngName())
            .put("os", "android")
            .put("userId", App.userId())
            .put("did", deviceId)
            .put(
                "dtype",
                type
            ).params()
        // transId (pair.first) and subDType (pair.second) are sent only when a pair is given.
        // Otherwise neither key appears.
        if (pair != null) {
            map["transId"] = pair.first
            map["subDType"] = pair.second
        }
        // The result goes through EmptyFunction rather than DataFunction, yet it is still typed as
        // BaseResponse<*> for callers.
        val request: Observable<BaseResponse<*>> = getService2(AppService::class.java).reportHuoShan2(
            primaryUrl("sf/rk/cs"),
            CommonHeaders.buildCommonHeaders(), map
        )
            .flatMap(EmptyFunction())
            .compose(RxUtil.schedulerHelper())
        return request
    }

    fun checkLock2(pkgNames: String): Observable<VmLock> {
        // Unlike the other calls, this uses CommonHeaders.getHeaders(), and checkLock3 accepts
        // maps with nullable values. pkgNames goes as one string, so the caller does any joining.
        val request = getService2(AppService::class.java).checkLock3(
            primaryUrl("sf/config/check"), CommonHeaders.getHeaders(), Params.instance()
                .put("appId", AppStrategy.strategy().appId())
                .put("pkgNames", pkgNames).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
        return request
    }

    fun getCity(): Observable<VmCity> {
        val request = getService2(AppService::class.java).getPlatform2(
            primaryUrl("sf/ip/getCity"),
            CommonHeaders.buildCommonHeaders(),
            Params.instance()
                .put("appId", AppStrategy.strategy().appId())
                .put("product", AppStrategy.strategy().appEngName())
                .params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
        return request
    }

    /**
     * Kept private, so these calls can only be reached through AppRepository's wrappers.
     */
    @JvmSuppressWildcards
    private interface AppService {
        @o
        @e_2
        fun ui2(
            @y url: String, @j
            headers: Map<String, Any>,
            @d_2 params: Map<String, Any>
        ): Observable<BaseResponse<VmMj>>

        @o
        @e_2
        fun checkLock3(
            @y url: String, @j
            headers: Map<String, Any?>, @d_2 params: Map<String, Any?>
        ): Observable<BaseResponse<VmLock>>

        @f_2
        fun dispense2(
            @y url: String, @j
            headers: Map<String, Any>, @u params: Map<String, Any>
        ): Observable<BaseResponse<Any>>

        @f_2
        fun getPlatform2(
            @y url: String, @j
            headers: Map<String, Any>, @u params: Map<String, Any>
        ): Observable<BaseResponse<VmCity>>

        @f_2
        fun reportHuoShan2(
            @y url: String, @j
            headers: Map<String, Any>, @u params: Map<String, Any>
        ): Observable<BaseResponse<Any>>
    }

}

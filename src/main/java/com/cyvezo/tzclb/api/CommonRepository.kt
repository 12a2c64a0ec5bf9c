/*
 * Fetches the common configuration with a GET to app/common on the primary host, sending only the
 * common headers, then unwraps the body into VmConf with DataFunction on RxUtil's schedulers.
 */
package com.cyvezo.tzclb.api

import com.android.base.helper.RxUtil
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.cyvezo.tzclb.network.CommonHeaders
import com.cyvezo.tzclb.remote.model.VmConf
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url
import io.reactivex.Observable

/**
 * 公共数据存储类
 */
object CommonRepository : ApiBase() {

    @JvmStatic
    fun getCommonConfig(): Observable<VmConf> {
        return getService(CommonService::class.java).getCommon(
            primaryUrl("app/common"), CommonHeaders.buildCommonHeaders(),
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmSuppressWildcards
    private interface CommonService {
        @GET
        fun getCommon(@Url url: String, @HeaderMap headers: Map<String, Any>): Observable<BaseResponse<VmConf>>
    }
}

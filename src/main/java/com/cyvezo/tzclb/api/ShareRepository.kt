/*
 * Fetches the share address with a GET that carries the common headers and an empty parameter map,
 * then unwraps the body to VmShareUrl with DataFunction on RxUtil's schedulers.
 */
package com.cyvezo.tzclb.api

import com.android.base.helper.RxUtil
import com.android.base.net.ApiClient
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.Params
import com.cyvezo.tzclb.network.CommonHeaders
import com.cyvezo.tzclb.remote.model.VmShareUrl
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

/**
 * 分享仓库
 */
object ShareRepository : ApiBase() {

    /**
     * 获取分享地址
     */
    fun getShareUrl(): Observable<VmShareUrl> {
        // The relative path conf/url is passed through @Url without primaryUrl, so Retrofit
        // resolves it against its base URL instead of the configured primary host.
        return ApiClient.instance().getApiService(ShareService::class.java).getConfUrl(
            "conf/url", CommonHeaders.buildCommonHeaders(),
            Params.instance().params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmSuppressWildcards
    interface ShareService {
        @GET
        fun getConfUrl(
            @Url url: String, @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<VmShareUrl>>
    }

}

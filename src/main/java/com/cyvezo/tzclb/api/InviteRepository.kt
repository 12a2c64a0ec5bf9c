/*
 * Wraps two friend-invite calls: binding an invite and fetching a master's info. Both are GET
 * requests whose paths are fixed in the Retrofit annotations, so they resolve relative to the
 * Retrofit base URL rather than through primaryUrl. Each takes its service straight from ApiClient
 * and sends a header map plus query parameters built with Params. The body is then unwrapped with
 * DataFunction on RxUtil's schedulers.
 */
package com.cyvezo.tzclb.api

import com.android.base.helper.RxUtil
import com.android.base.net.ApiClient
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.Params
import com.cyvezo.tzclb.application.App
import com.cyvezo.tzclb.network.CommonHeaders
import com.cyvezo.tzclb.remote.model.VmBindMaster
import com.cyvezo.tzclb.remote.model.VmMasterInfo
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import io.reactivex.Observable

object InviteRepository : ApiBase() {

    /**
     * The same inviteNumber is sent as both masterId and code. This is the only call here that
     * uses the black-box header set instead of the common headers.
     */
    fun bindInvite(inviteNumber: String?): Observable<VmBindMaster> {
        return ApiClient.instance().getApiService(InviteService::class.java).boundFriend(
            headers = CommonHeaders.getBlackBoxHeaders(),
            params = Params.instance()
                .put("masterId", inviteNumber)
                .put("code", inviteNumber)
                .put("userId", App.userId())
                .params()
        ).flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * Maps to the friend/submitBound endpoint and sends masterId as its only parameter; a null
     * masterId is passed to Params.put as given.
     */
    fun getMasterInfo(masterId: String?): Observable<VmMasterInfo> {
        return ApiClient.instance().getApiService(InviteService::class.java).submitBound(
            headers = CommonHeaders.buildCommonHeaders(),
            params = Params.instance()
                .put("masterId", masterId)
                .params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmSuppressWildcards
    interface InviteService {
        @GET("friend/boundFriend")
        fun boundFriend(
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<VmBindMaster>>

        @GET("friend/submitBound")
        fun submitBound(
            @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<VmMasterInfo>>
    }

}

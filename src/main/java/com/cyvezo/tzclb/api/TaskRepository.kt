/*
 * Claims a daily task reward by posting taskId as a query parameter together with the common
 * headers.
 */
package com.cyvezo.tzclb.api

import com.android.base.helper.RxUtil
import com.android.base.net.Params
import com.cyvezo.tzclb.network.CommonHeaders
import com.cyvezo.tzclb.remote.model.RemoteModelHolder
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

/**
 * 任务仓库
 */
object TaskRepository : ApiBase() {

    /**
     * 获取每日任务奖励
     * @param taskId task id
     */
    fun getDailyReward(taskId: Int): Observable<RemoteModelHolder> {
        // The response is returned as RemoteModelHolder with no DataFunction step. The relative
        // path is resolved against the Retrofit base URL, not primaryUrl.
        return getService(TaskService::class.java).getReward(
            "task/daily/getReward", CommonHeaders.buildCommonHeaders(),
            Params.instance().put("taskId", taskId).params()
        )
            .compose(RxUtil.schedulerHelper())
    }

    @JvmSuppressWildcards
    private interface TaskService {
        @POST
        fun getReward(
            @Url url: String, @HeaderMap headers: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<RemoteModelHolder>
    }
}

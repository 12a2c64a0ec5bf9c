package com.cyvezo.tzclb.api

import com.android.base.application.AppStrategy
import com.android.base.helper.RxUtil
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.Params
import com.cyvezo.tzclb.network.CommonHeaders
import com.cyvezo.tzclb.remote.model.VmAccessKey
import com.cyvezo.tzclb.remote.model.VmAccount
import com.cyvezo.tzclb.remote.model.VmPushCardResult
import com.cyvezo.tzclb.remote.model.VmUserInfo
import com.cyvezo.tzclb.remote.model.VmVersion
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 用户接口: 设备注册, 微信登录, 用户信息, 账户, 注销, 版本检查, 实名认证
 */
object UserApi : ApiBase() {

    @JvmStatic
    val instance: UserApi
        get() = this

    /**
     * 以设备注册一个匿名账号
     */
    @JvmStatic
    fun register(): Observable<VmAccessKey> {
        return service().register(
            primaryUrl("user/register"), CommonHeaders.buildCommonHeaders(),
            Params.instance().put("appVersion", "1.0.0")
                .put("pkgId", AppStrategy.strategy().pkgId()).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * 以微信授权码登录; 当前的匿名账号绑定该微信
     */
    @JvmStatic
    fun bindOrLoginByWechat(authCode: String?): Observable<VmAccessKey> {
        return service().wechatLogin(
            primaryUrl("user/wechatLogin"), CommonHeaders.buildCommonHeaders(),
            Params.instance().put("authCode", authCode).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmStatic
    val userInfo: Observable<VmUserInfo>
        get() = service().userInfo(primaryUrl("user/info"), CommonHeaders.buildCommonHeaders())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())

    @JvmStatic
    fun getAccount(): Observable<VmAccount> {
        return service().account(primaryUrl("user/account"), CommonHeaders.buildCommonHeaders())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * 注销账号
     */
    @JvmStatic
    fun cancelUser(): Observable<Any> {
        return service().cancel(primaryUrl("user/cancel"), CommonHeaders.buildCommonHeaders())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * 最新版本; 取到的版本会被记住 (VmVersion.getInstance)
     */
    @JvmStatic
    fun checkVersion(): Observable<VmVersion> {
        return service().version(primaryUrl("app/version"), CommonHeaders.buildCommonHeaders())
            .flatMap(DataFunction())
            .doOnNext { it.rememberSelf() }
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * 实名认证: 姓名与身份证号
     */
    fun matchIdCard(idCard: String?, name: String?): Observable<VmPushCardResult> {
        return service().matchIdCard(
            primaryUrl("user/matchIdCard"), CommonHeaders.buildCommonHeaders(),
            Params.instance().put("idCard", idCard).put("name", name).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    private fun service() = getService(UserService::class.java)

    @JvmSuppressWildcards
    private interface UserService {
        @POST
        @FormUrlEncoded
        fun register(
            @Url url: String, @HeaderMap headers: Map<String, Any>, @FieldMap params: Map<String, Any>
        ): Observable<BaseResponse<VmAccessKey>>

        @POST
        @FormUrlEncoded
        fun wechatLogin(
            @Url url: String, @HeaderMap headers: Map<String, Any>, @FieldMap params: Map<String, Any>
        ): Observable<BaseResponse<VmAccessKey>>

        @GET
        fun userInfo(@Url url: String, @HeaderMap headers: Map<String, Any>): Observable<BaseResponse<VmUserInfo>>

        @GET
        fun account(@Url url: String, @HeaderMap headers: Map<String, Any>): Observable<BaseResponse<VmAccount>>

        @POST
        fun cancel(@Url url: String, @HeaderMap headers: Map<String, Any>): Observable<BaseResponse<Any>>

        @GET
        fun version(@Url url: String, @HeaderMap headers: Map<String, Any>): Observable<BaseResponse<VmVersion>>

        @POST
        @FormUrlEncoded
        fun matchIdCard(
            @Url url: String, @HeaderMap headers: Map<String, Any>, @FieldMap params: Map<String, Any>
        ): Observable<BaseResponse<VmPushCardResult>>
    }
}

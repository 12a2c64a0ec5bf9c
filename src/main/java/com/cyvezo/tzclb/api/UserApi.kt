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
import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j
import retrofit2.http.POST as o
import retrofit2.http.Url as y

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

    @JvmStatic
    fun register2() = register()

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
    val userInfo2: Observable<VmUserInfo>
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
    fun cancelUser2(): Observable<Any> {
        return service().cancel(primaryUrl("user/cancel"), CommonHeaders.buildCommonHeaders())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * 最新版本; 取到的版本会被记住 (VmVersion.getInstance)
     */
    @JvmStatic
    fun checkVersion2(): Observable<VmVersion> {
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

    private fun service() = getService2(UserService::class.java)

    @JvmSuppressWildcards
    private interface UserService {
        @o
        @e_2
        fun register(
            @y url: String, @j headers: Map<String, Any>, @d_2 params: Map<String, Any>
        ): Observable<BaseResponse<VmAccessKey>>

        @o
        @e_2
        fun wechatLogin(
            @y url: String, @j headers: Map<String, Any>, @d_2 params: Map<String, Any>
        ): Observable<BaseResponse<VmAccessKey>>

        @f_2
        fun userInfo(@y url: String, @j headers: Map<String, Any>): Observable<BaseResponse<VmUserInfo>>

        @f_2
        fun account(@y url: String, @j headers: Map<String, Any>): Observable<BaseResponse<VmAccount>>

        @o
        fun cancel(@y url: String, @j headers: Map<String, Any>): Observable<BaseResponse<Any>>

        @f_2
        fun version(@y url: String, @j headers: Map<String, Any>): Observable<BaseResponse<VmVersion>>

        @o
        @e_2
        fun matchIdCard(
            @y url: String, @j headers: Map<String, Any>, @d_2 params: Map<String, Any>
        ): Observable<BaseResponse<VmPushCardResult>>
    }
}

/*
 * Stand-in for the app backend's user endpoints (UserApi): device registration, WeChat login,
 * user info and account, account deletion, version check and real-name check (part of the backend
 * stand-in, see BackendServer).
 */
package backend;

import static backend.BackendServer.obj;
import static backend.BackendServer.route;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

final class UserHandlers {

    static void register() {
        // A new anonymous user for the device; VmAccessKey.
        route("POST", "user/register", req -> {
            Store.User u = Store.newUser();
            u.deviceId = req.header("deviceId");
            u.nickName = "游客" + u.id;
            return obj("accessKey", u.accessKey, "isRegistered", true);
        });
        // The user of the WeChat code; else the device's anonymous user (accessKey header) takes
        // the code; else a new user. VmAccessKey, isRegistered when the code was new.
        route("POST", "user/wechatLogin", req -> {
            String code = req.param("authCode");
            if (code == null || code.isEmpty()) throw new Fail(400, "authCode missing");
            Store.User u = Store.byWxCode(code);
            if (u != null) return obj("accessKey", u.accessKey, "isRegistered", false);
            u = Store.byKey(req.header("accessKey"));
            if (u == null || !u.isAnonymous()) {
                u = Store.newUser();
                u.deviceId = req.header("deviceId");
            }
            u.wxCode = code;
            u.nickName = "微信用户" + u.id;
            return obj("accessKey", u.accessKey, "isRegistered", true);
        });
        // VmUserInfo.
        route("GET", "user/info", req -> {
            Store.User u = req.user();
            return obj("nickName", u.nickName, "photoUrl", u.photoUrl, "mobile", u.mobile,
                    "isAnonymous", u.isAnonymous(), "isRestricted", u.restricted, "createTime", u.createTime);
        });
        // VmAccount.
        route("GET", "user/account", req -> {
            Store.User u = req.user();
            u.earn(0);
            return obj("nickName", u.nickName, "photoUrl", u.photoUrl, "dec", 0,
                    "bonusDragonVo", obj("schedule", 0), "todayAmount", u.todayAmount, "hashRate", 0,
                    "userId", String.valueOf(u.id), "goldAmount", u.goldAmount, "amount3", 0);
        });
        route("POST", "user/cancel", req -> {
            Store.delete(req.user());
            return obj();
        });
        // VmVersion: the latest release stored for the app, its url resolved against this server.
        route("GET", "app/version", req -> {
            Map<String, Object> v = new LinkedHashMap<>(Store.app(req.appKey()).version);
            v.put("url", URI.create(req.baseUrl).resolve(String.valueOf(v.get("url"))).toString());
            return v;
        });
        // The release file (a few bytes) at the url app/version hands out by default.
        route("GET", "release.apk", req -> new BackendServer.Plain(new byte[4096]));
        // VmPushCardResult: the ID card is recorded for the user unless another user holds it.
        route("POST", "user/matchIdCard", req -> {
            Store.User u = req.user();
            String idCard = req.param("idCard");
            String name = req.param("name");
            if (idCard == null || idCard.isEmpty() || name == null || name.isEmpty()) {
                return obj("success", false, "message", "请填写姓名和身份证号");
            }
            Store.User holder = Store.byIdCard(idCard);
            if (holder != null && holder != u) {
                return obj("success", false, "message", "该身份证已被其他账号认证");
            }
            u.idCard = idCard;
            u.realName = name;
            return obj("success", true, "message", "认证成功");
        });
    }

    private UserHandlers() {
    }
}

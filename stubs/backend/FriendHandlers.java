/*
 * Stand-in for the app backend's invite, share and task endpoints: inviter lookup and binding
 * (friend/submitBound, friend/boundFriend), the user's share url (conf/url) and the daily task
 * reward (task/daily/getReward) (part of the backend stand-in, see BackendServer).
 */
package backend;

import static backend.BackendServer.obj;
import static backend.BackendServer.route;

import backend.BackendServer.Fail;

import java.time.LocalDate;

final class FriendHandlers {

    static void register() {
        // VmMasterInfo of the user whose id (the invite code) is masterId; empty when none.
        route("GET", "friend/submitBound", req -> {
            Store.User m = Store.byId(req.param("masterId"));
            return m == null ? obj("nickName", "", "photoUrl", "")
                    : obj("nickName", m.nickName, "photoUrl", m.photoUrl);
        });
        // VmBindMaster: the accessKey user takes masterId (or code) as inviter once, and earns the
        // app's invite reward.
        route("GET", "friend/boundFriend", req -> {
            Store.User u = req.user();
            String id = req.param("masterId");
            Store.User m = Store.byId(id == null || id.isEmpty() ? req.param("code") : id);
            if (m == null || m == u || u.inviterId != null) return obj("success", false, "amount", 0);
            u.inviterId = m.id;
            int amount = Store.app(req.appKey()).inviteReward;
            u.earn(amount);
            return obj("success", true, "amount", amount);
        });
        // VmShareUrl: the user's invite page on this host.
        route("GET", "conf/url", req -> {
            String url = req.baseUrl + "share?inviteCode=" + req.user().id;
            return obj("shareUrl", url, "shareUrl2", url);
        });
        // The task's reward, once a day per user.
        route("POST", "task/daily/getReward", req -> {
            Store.User u = req.user();
            String taskId = req.param("taskId");
            if (!u.rewards.add(taskId + "@" + LocalDate.now())) throw new Fail(400, "今日奖励已领取");
            int amount = Store.app(req.appKey()).dailyReward;
            u.earn(amount);
            return obj("taskId", taskId, "amount", amount, "goldAmount", u.goldAmount);
        });
    }

    private FriendHandlers() {
    }
}

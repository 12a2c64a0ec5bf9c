/*
 * Stand-in for the app backend's storage: users and their access keys, each app's stored config,
 * and the recorded reports, all in memory (part of the backend stand-in, see BackendServer).
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    public static final class User {
        public final long id;
        public final String accessKey;
        public String deviceId;
        public String wxCode;
        public String nickName;
        public String photoUrl = "";
        public String mobile = "";
        public final long createTime = System.currentTimeMillis();
        public boolean restricted;
        public Long inviterId;
        public String idCard;
        public String realName;
        public long goldAmount;
        public long todayAmount;
        public LocalDate today = LocalDate.now();
        /** "taskId@date" of each daily reward taken. */
        public final Set<String> rewards = new HashSet<>();

        User(long id) {
            this.id = id;
            // User.kt reads the user id after the first '_'.
            this.accessKey = UUID.randomUUID().toString().replace("-", "") + "_" + id;
        }

        public boolean isAnonymous() {
            return wxCode == null;
        }

        void earn(long amount) {
            if (!LocalDate.now().equals(today)) {
                today = LocalDate.now();
                todayAmount = 0;
            }
            goldAmount += amount;
            todayAmount += amount;
        }
    }

    /** One app's stored data (keyed by its pkgId): what app/open, app/common and app/version answer. */
    public static final class App {
        /** VmMj. */
        public final Map<String, Object> open;
        /** VmConf. */
        public final Map<String, Object> conf;
        /** VmVersion: the latest release (its url relative to the server). */
        public final Map<String, Object> version;
        /** Package names that lock the app (sf/config/check). */
        public final Set<String> lockPkgs = new HashSet<>();
        /** The ad plan (ad/config): each app slot code (debug and release) → the network slot it loads. */
        public final Map<String, Map<String, Object>> adPlan = new HashMap<>();
        public int inviteReward = 100;
        public int dailyReward = 50;

        App(String pkgId) {
            open = BackendServer.obj("delayApplyPermission", 0,
                    "copyWrite", BackendServer.obj("failed", false, "pass", true),
                    "isAndroidPass", true, "mustApply", false);
            conf = BackendServer.obj("isShow", true, "isTick", false, "multiAdDistance", 3, "hotTime", 30,
                    "newUser", true, "friendDescription", "", "realNameAuthentication", "",
                    "invitePageDescription", "", "realNameHint", false, "scanVideoLimit", 15,
                    "qq", "", "kfUrl", "", "earnPageRule", "",
                    "shenHe", BackendServer.obj(pkgId, BackendServer.obj("1.0.0", false)),
                    "company", "示例科技有限公司", "kefuMainId", "", "kefuGroupId", "", "isShowAd", 0,
                    "qqAndroidKey", "", "ttDrawAdClickChance", false, "remote", false,
                    "limitAdExposureMsg", "", "splashHotAddCount", false,
                    "androidAdIds", BackendServer.obj("ttAppId", "tt" + pkgId, "gdtAppId", "gdt" + pkgId,
                            "ksAppId", "ks" + pkgId),
                    "lockCity", new ArrayList<String>(), "splashAdTimeOut", 3000, "adTimeout", 10,
                    "adV6Timeout", 3);
            // slot codes of AdConfig (feed, splash, reward, interstitial, banner, draw, native) and the type
            // code AdSdk routes to a stand-in of that kind: KS template, GDT splash, Pangle reward, GDT
            // interstitial, Pangle banner, KS draw, GDT native
            int[][] slots = {{1002604, 1003290, 1090}, {1002605, 1003291, 1006}, {1002606, 1003292, 1003},
                    {1002607, 1003293, 1062}, {1002608, 1003294, 1067}, {1002609, 1003295, 1020}, {1002610, 1003261, 1011}};
            for (int[] s : slots) {
                for (int i = 0; i < 2; i++) {
                    adPlan.put(String.valueOf(s[i]), BackendServer.obj("posId", String.valueOf(s[i]), "adType", s[2],
                            "adCount", 1, "ecpm", 1.5));
                }
            }
            version = BackendServer.obj("version", "1.0.0", "versionCode", 100, "url", "release.apk", "force", false,
                    "content", "");
        }
    }

    private static long nextId;
    private static final Map<String, User> BY_KEY = new HashMap<>();
    private static final Map<Long, User> BY_ID = new HashMap<>();
    private static final Map<String, App> APPS = new HashMap<>();
    /** Every recorded report: its path plus the fields it carried. */
    public static final List<Map<String, String>> REPORTS = new ArrayList<>();

    static synchronized void reset() {
        nextId = 100001;
        BY_KEY.clear();
        BY_ID.clear();
        APPS.clear();
        REPORTS.clear();
    }

    static synchronized User newUser() {
        User u = new User(nextId++);
        BY_KEY.put(u.accessKey, u);
        BY_ID.put(u.id, u);
        return u;
    }

    public static synchronized User byKey(String accessKey) {
        return accessKey == null ? null : BY_KEY.get(accessKey);
    }

    public static synchronized User byId(String userId) {
        try {
            return userId == null ? null : BY_ID.get(Long.parseLong(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static synchronized User byWxCode(String code) {
        for (User u : BY_ID.values()) {
            if (code.equals(u.wxCode)) return u;
        }
        return null;
    }

    static synchronized User byIdCard(String idCard) {
        for (User u : BY_ID.values()) {
            if (idCard.equals(u.idCard)) return u;
        }
        return null;
    }

    static synchronized void delete(User u) {
        BY_KEY.remove(u.accessKey);
        BY_ID.remove(u.id);
    }

    /** The stored data of the app with this pkgId, created with values the app runs with. */
    public static synchronized App app(String pkgId) {
        return APPS.computeIfAbsent(pkgId, App::new);
    }

    static synchronized void record(String path, Map<String, String> fields) {
        Map<String, String> r = new LinkedHashMap<>(fields);
        r.put("path", path);
        REPORTS.add(r);
    }

    private Store() {
    }
}

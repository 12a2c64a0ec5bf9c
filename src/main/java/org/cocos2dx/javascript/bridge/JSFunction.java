/*
 * Bridge plugin whose static methods receive one JSON string from the game and open native screens
 * from the Plugin's activity.
 */
package org.cocos2dx.javascript.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvezo.tzclb.about_cocos.pager.MineActivity;

/**
 * The plugin PluginManager registers; its static methods are called from JS through the engine's
 * reflection bridge, with one JSON string argument.
 */
public class JSFunction extends Plugin {

    /**
     * Opens the personal centre with the player's level:
     * {"userLevel":3,"isShowProgress":1,"progress":40,"curExpe":120,"progressNew":-1}; malformed
     * JSON opens it without a level.
     */
    public static void openMine(String json) {
        JSONObject level = null;
        try {
            level = JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null parse result takes the same path as a parse that throws.
        if (level == null) {
            MineActivity.start(mActivity);
            return;
        }
        // getIntValue yields 0 for an absent key, so only progressNew needs the containsKey check
        // in order to fall back to -1.
        MineActivity.start(mActivity, level.getIntValue("userLevel"), level.getIntValue("isShowProgress"),
                level.getIntValue("progress"), level.getIntValue("curExpe"),
                level.containsKey("progressNew") ? level.getIntValue("progressNew") : -1);
    }
}

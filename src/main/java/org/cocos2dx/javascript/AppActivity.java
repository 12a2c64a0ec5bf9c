/*
 * Launches the game activity and registers each instance with ActivityStack for its lifetime: it
 * is pushed on create and removed on destroy.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvezo.tzclb.reflect.ActivityStack;

import org.cocos2dx.javascript.bridge.PluginActivity;

/**
 * The game screen: the Cocos engine's activity, with the plugins PluginActivity drives.
 */
public class AppActivity extends PluginActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs a new task, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.Companion.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.Companion.getInstance().remove(this);
    }
}

/*
 * Activity base that forwards each Android lifecycle callback to the PluginManager singleton,
 * which passes it on to every registered plugin. Each override calls super first, so the Cocos2d-x
 * activity handles the event before the plugins do.
 */
package org.cocos2dx.javascript.bridge;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class PluginActivity extends Cocos2dxActivity implements MainFunction {
    private static final String TAG = "[PluginActivity]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so every plugin holds this activity before game code can call
        // back into Java.
        PluginManager.getInstance().initPlugin(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginManager.getInstance().onStart();
    };

    @Override
    protected void onStop() {
        super.onStop();
        PluginManager.getInstance().onStop();
    };

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginManager.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginManager.getInstance().onDestroy();
    }
}

/*
 * Lazily created singleton that holds plugins by name; the constructor registers one JSFunction
 * instance under the key JSFunction. initPlugin hands the activity to every plugin. Each lifecycle
 * method loops over the map and calls the matching hook on every plugin.
 */
package org.cocos2dx.javascript.bridge;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PluginManager{
    private static final String TAG = "[PluginManager]";
    private Cocos2dxActivity mActivity = null;
    public static PluginManager mInstace = null;
    /**
     * A HashMap, so plugins receive their callbacks in no defined order.
     */
    private Map<String, Plugin> mPlugins = null;

    public PluginManager(){
        mPlugins = new HashMap<String, Plugin>();
        mPlugins.put("JSFunction", new JSFunction());
    }

    public static PluginManager getInstance(){
        if(mInstace == null){
            // Created on first use; later calls return the same instance with the same plugin map.
            mInstace = new PluginManager();
        }
        return mInstace;
    }

    public Map<String, Plugin> getmPlugins() {
        // Returns the map itself, not a copy, so a plugin put into it receives the lifecycle calls
        // that follow.
        return mPlugins;
    }

    public Cocos2dxActivity getActivity() {
        return mActivity;
    }

    public void initPlugin(PluginActivity activity) {
        // Kept here as well; Plugin stores the activity in a static field, so all plugins see this
        // same activity.
        mActivity = activity;
        for (Map.Entry<String, Plugin> entry : mPlugins.entrySet()) {
            entry.getValue().initPlugin(activity);
        }

    }

    public void onResume(){
        for (Map.Entry<String, Plugin> entry : mPlugins.entrySet()) {
            entry.getValue().onResume();
        }
    }

    public void onPause(){
        for (Map.Entry<String, Plugin> entry : mPlugins.entrySet()) {
            entry.getValue().onPause();
        }
    }

    public void onDestroy(){
        Log.d(TAG, "onDestroy: ");
        for (Map.Entry<String, Plugin> entry : mPlugins.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    public void onStart(){
        for (Map.Entry<String, Plugin> entry : mPlugins.entrySet()) {
            entry.getValue().onStart();
        }
    }

    public void onStop(){
        for (Map.Entry<String, Plugin> entry : mPlugins.entrySet()) {
            entry.getValue().onStop();
        }
    }

    public void onRestart(){
        for (Map.Entry<String, Plugin> entry : mPlugins.entrySet()) {
            entry.getValue().onRestart();
        }
    }

    public void onNewIntent(){
    }
}

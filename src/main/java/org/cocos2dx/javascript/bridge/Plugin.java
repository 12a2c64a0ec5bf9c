/*
 * Base class for the native plugins of a Cocos2d-x game, and the Java side of calls into its
 * JavaScript. initPlugin stores one activity in a static field that every plugin and helper
 * shares. The lifecycle hooks are empty so subclasses can override them. Each static helper wraps
 * its result in a JSON object under the key result and passes it to callJsFunction. That method
 * builds a call on cc.NativeUtils and runs it on the GL thread, so initPlugin must have run before
 * any helper is used.
 */
package org.cocos2dx.javascript.bridge;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.base.helper.Logger;
import com.cyvezo.tzclb.launch.RequestParams;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Plugin {
    private static final String TAG = "[Plugin]";
    /**
     * Static, so the last activity passed to any plugin is the one that all plugins and all static
     * helpers use.
     */
    protected static PluginActivity mActivity = null;
    public PluginActivity getActivity(){
        return mActivity;
    }

    protected void initPlugin(PluginActivity _activity){
        mActivity = _activity;
    }

    protected void onResume(){
    }

    protected void onPause(){
    }

    protected void  onDestroy(){
    }

    protected void onStart(){
    }

    protected void onStop(){
    }

    protected void onRestart(){
    }

    public  View getView(){
        Logger.debug(TAG, "getView: ");
        // Needs initPlugin to have run first. Returns the android.R.id.content frame that holds
        // the activity's layout.
        return getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
    }
    public static void callJsFunction(String function, String value){
        try{
            // escape the value so it stays inside the single-quoted JS string literal
            String escaped = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // For example, function turnOnMusic with value {"result":"true"} gives
            // cc.NativeUtils.turnOnMusic('{"result":"true"}'). A null value becomes the text null
            // inside the quotes.
            final String script = "cc.NativeUtils." + function + "('" + escaped + "')";
            // Script evaluation has to happen on the GL thread, so the call is queued there and
            // this method returns before the JavaScript runs.
            mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("【JSFunction】=", "回调cocos==" + script);
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
            });
        }catch (Exception e){
            // If initPlugin has not run, mActivity is null; the exception is only printed here and
            // the call is dropped.
            e.printStackTrace();
        }
    }

    public static void callSucess(String function){
        try{
            JSONObject jsonObject = RequestParams.obtain()
                    .putString("result", "success").getParams();
            // The named JavaScript function receives {"result":"success"}; callError sends "error"
            // the same way.
            callJsFunction(function, JSON.toJSONString(jsonObject));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void callError(String function){
        try{
            JSONObject jsonObject = RequestParams.obtain()
                    .putString("result", "error").getParams();
            callJsFunction(function, JSON.toJSONString(jsonObject));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调用cocos打开其他页面
     */
    public static void openCoCosPage(String page){
        try{
            // The page name reaches the JavaScript side as the result field of the JSON argument.
            callJsFunction("openCocosPage", JSON.toJSONString(RequestParams.obtain().putString("result", page).getParams()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调用cocos设置背景音乐开关,需要的时候调用
     */
    public static void setBackgroundMusic(boolean open){
        try{
            // The flag is sent as the string "true" or "false", not as a JSON boolean; the sound,
            // bullet screen and shake helpers do the same.
            callJsFunction("turnOnMusic", JSON.toJSONString(RequestParams.obtain().putString("result", open ? "true" : "false").getParams()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调用cocos设置音效开关,需要的时候调用
     */
    public static void setSoundEffect(boolean open){
        try{
            callJsFunction("turnOnSound", JSON.toJSONString(RequestParams.obtain().putString("result", open ? "true" : "false").getParams()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调用cocos设置弹幕开关,需要的时候调用
     */
    public static void setBulletScreen(boolean open){
        try{
            callJsFunction("turnOnBulletScreen", JSON.toJSONString(RequestParams.obtain().putString("result", open ? "true" : "false").getParams()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调用cocos设置震动开关,需要的时候调用
     */
    public static void setShark(boolean open){
        try{
            callJsFunction("turnOnTouchShake", JSON.toJSONString(RequestParams.obtain().putString("result", open ? "true" : "false").getParams()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

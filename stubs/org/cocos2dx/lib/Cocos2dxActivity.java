// Stand-in for the Cocos2d-x / Cocos Creator engine's Cocos2dxActivity (org.cocos2dx.lib, not on any registry).
// No engine here: the activity shows a plain view where the engine would render, and runOnGLThread
// runs the work on the main looper, which stands in for the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        View surface = new View(this);
        surface.setBackgroundColor(Color.BLACK);
        frame.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frame);
    }

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}

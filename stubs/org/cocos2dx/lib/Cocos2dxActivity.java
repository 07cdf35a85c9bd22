// Stand-in for the Cocos engine's activity: the engine and its GL view are not part of this project.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain solid-colour layout stands where the engine's GL view would be.
        FrameLayout gameView = new FrameLayout(this);
        gameView.setBackgroundColor(0xFF1E3A5F);
        setContentView(gameView);
    }

    /** The engine runs this on its GL thread; without the engine it runs on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}

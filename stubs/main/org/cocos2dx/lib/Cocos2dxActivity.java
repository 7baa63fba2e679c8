// Stand-in for the cocos2d-x engine's Cocos2dxActivity: registers itself with Cocos2dxHelper and
// shows the GL view with the engine's edit field.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);

        FrameLayout layout = new FrameLayout(this);
        Cocos2dxEditText editText = new Cocos2dxEditText(this);
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this, editText);
        layout.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(glSurfaceView);
        setContentView(layout);
    }
}

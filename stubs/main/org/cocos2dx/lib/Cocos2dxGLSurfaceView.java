// Stand-in for the cocos2d-x engine's GL view; it draws nothing and holds the engine's edit field.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance;
    private final Cocos2dxEditText mEditText;

    public Cocos2dxGLSurfaceView(Context context, Cocos2dxEditText editText) {
        super(context);
        mEditText = editText;
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public Cocos2dxEditText getCocos2dxEditText() {
        return mEditText;
    }
}

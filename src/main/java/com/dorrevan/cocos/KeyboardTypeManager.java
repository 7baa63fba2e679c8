/*
 * Switches the soft keyboard for the Cocos2d-x text field between plain text and phone-number
 * input. Each call fetches that field from the surface view singleton.
 */
package com.dorrevan.cocos;

import android.text.InputType;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class KeyboardTypeManager {
    public static void setDefaultType() {
        Cocos2dxEditText edit = Cocos2dxGLSurfaceView.getInstance().getCocos2dxEditText();
        edit.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    public static void setNumbersType() {
        Cocos2dxEditText edit = Cocos2dxGLSurfaceView.getInstance().getCocos2dxEditText();
        edit.setRawInputType(InputType.TYPE_CLASS_PHONE);
    }
}

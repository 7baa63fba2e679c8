// Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback that
// is registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK, this stub has no callbacks registered statically, so only the callbacks in a
 * Registry are ever reached.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    class Registry implements CallbackManager {
        private final Map<Integer, Callback> _callbacks = new HashMap<>();

        public void register(int requestCode, Callback callback) { _callbacks.put(requestCode, callback); }
        public void unregister(int requestCode) { _callbacks.remove(requestCode); }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = _callbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            callback.onActivityResult(resultCode, data);
            return true;
        }
    }
}

/*
 * Callback type that Native passes every activity result to, in registration order.
 */
package com.dranemex.engine;

import android.content.Intent;

public abstract class ActivityResultHandler {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}

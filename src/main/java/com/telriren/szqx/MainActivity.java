/*
 * Subclasses decide how each message is handled, and the tests reach the running game activity
 * through this type.
 */
package com.telriren.szqx;

import android.app.Activity;

/**
 * Base of the game's activity. Unity calls MainHandleUnityCall from its own thread with a JSON
 * message.
 */
public abstract class MainActivity extends Activity {

    public abstract void MainHandleUnityCall(String message);
}

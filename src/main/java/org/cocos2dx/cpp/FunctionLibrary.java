/*
 * Static helpers that write info and error messages to logcat under a shared tag, with a separate
 * tag for Firebase info messages.
 */
package org.cocos2dx.cpp;

import android.util.Log;

public class FunctionLibrary {
    private static final String TAG = "cocos2d-x";
    private static final String FB_TAG = "cocos2d-x FB";

    public static void PrintLogI(String msg) {
        Log.i(TAG, msg);
    }

    public static void PrintLogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void PrintFBLogI(String msg) {
        Log.i(FB_TAG, msg);
    }
}

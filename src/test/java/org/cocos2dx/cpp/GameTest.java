/*
 * Base class for the Robolectric tests that start the game's activity. Before each test it clears
 * what the game heard, grants the internet permission and sets Adjust offline so packages are
 * queued and logged but not sent. startApp builds AppActivity through its full start-up and runs
 * the posted main-thread work; logged joins one log tag's messages, one per line, which the tests
 * then search.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.adjust.sdk.Adjust;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Pattern;

// Starts the game's activity as the app does (Adjust kept offline) and gives what the game and Firebase heard
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected AppActivity mApp;

    @Before
    public void keepAdjustOffline() {
        // HEARD is static and outlives a test, so it must be emptied before each one.
        ShadowGame.HEARD.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Adjust.setOfflineMode(true);
    }

    protected void startApp() {
        mApp = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        // Runs every task queued on the paused main looper, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String logged(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    // Adjust works on its own thread: waits for a package in its log that matches
    protected static boolean adjustQueued(String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        // Up to 100 rounds 50 ms apart, about five seconds, before giving up with false.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
                if (pattern.matcher(item.msg).find()) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}

/*
 * Follows the launcher into the game: StartUpActivity must start AppActivity and finish itself,
 * and the started AppActivity must put a FrameLayout on top of its content and tell the game once
 * that AdMob is initialized.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import org.cocos2dx.cpp.view.StartUpActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

// The app's start: the launcher opens the game's activity, which sets the ad layer going
public class AppStartTest extends GameTest {
    @Test
    public void startUpOpensAppActivityWhichStartsTheAdLayer() throws Exception {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Intent next = null;
        // The launcher starts the next activity after a delay, so this waits up to 100 rounds of
        // 20 ms, about two seconds, running main-thread work each round.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            idle();
            next = shadowOf(startUp).getNextStartedActivity();
        }
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startUp.isFinishing());

        AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        idle();
        FrameLayout content = app.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FrameLayout);
        assertEquals(Arrays.asList("onAdMobInitialized"), ShadowGame.HEARD);
    }
}

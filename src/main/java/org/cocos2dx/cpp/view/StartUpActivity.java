/*
 * Shows a startup screen for about half a second, then launches AppActivity with no transition
 * animation and finishes itself. A Timer thread waits 500 ms and posts a message to a Handler. The
 * launch therefore runs on the Handler's thread, the one that created the activity, rather than on
 * the timer thread.
 */
package org.cocos2dx.cpp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unity.ye.x_2;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.R;

public class StartUpActivity extends Activity {
    Handler mDelayInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the user left or the activity was destroyed during the delay, no launch happens.
            if (isFinishing() || isDestroyed()) return;
            startActivity(new Intent(StartUpActivity.this, AppActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        x_2.r(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        //Delay to Init
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mDelayInitHandler.sendEmptyMessage(0);
                // Cancelling after the single run ends the timer's background thread.
                timer.cancel();
            }
        }, 500);
    }
}

package com.app.rtt.helps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;

/**
 * Guided tour over the main screen after an update: each "next" sends the main screen the next
 * frame broadcast (com.app.rtt.frame0 … frame6), which shows that part; after the last it returns.
 */
public class UpdateHelpActivity extends Activity {
    private static final int FRAMES = 7;
    private int frame = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.update_help_layout);
        sendFrame();
        findViewById(R.id.next_button).setOnClickListener(v -> {
            frame++;
            if (frame >= FRAMES) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            sendFrame();
        });
    }

    private void sendFrame() {
        sendBroadcast(new Intent("com.app.rtt.frame" + frame));
    }
}

/*
 * Lists the five SOS channels: each check box stores its channel's enabled flag at once, each
 * button opens Activity_ChannelMessage for that type, and onResume redraws the checks and first
 * recipients from storage, so edits made on the message screen show on return.
 */
package com.app.rtt.settings.extrimchannels;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;

import java.util.List;

/**
 * The SOS channels: a check turns a channel on or off, its button opens the channel's message
 * and recipients.
 */
public class Activity_Channels extends AppCompatActivity {
    /**
     * All three arrays are indexed by channel type, MAIL 0 to VK 4.
     */
    private static final int[] CHECKS = {R.id.check_mail, R.id.check_sms, R.id.check_tg, R.id.check_vb, R.id.check_vk};
    private static final int[] BUTTONS = {R.id.button_mail, R.id.button_sms, R.id.button_tg, R.id.button_vb, R.id.button_vk};
    private static final int[] NAMES = {R.id.title_mail_name, R.id.title_sms_name, R.id.title_tg_name, R.id.title_vb_name, R.id.title_vk_name};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.chaanels_activity_layout);
        findViewById(R.id.progress).setVisibility(android.view.View.GONE);
        for (int type = Channel.MAIL; type <= Channel.VK; type++) {
            final int channelType = type;
            ((CheckBox) findViewById(CHECKS[type])).setOnCheckedChangeListener((button, checked) -> {
                // The list is read fresh on each change, so storing one flag does not overwrite
                // edits saved by the message screen.
                List<Channel> channels = ChannelViewModel.getChannels(this);
                channels.get(channelType).setEnabled(checked);
                ChannelViewModel.saveChannels(this, channels);
            });
            findViewById(BUTTONS[type]).setOnClickListener(v -> startActivity(
                    new Intent(this, Activity_ChannelMessage.class).putExtra("type", channelType)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Channel> channels = ChannelViewModel.getChannels(this);
        for (Channel channel : channels) {
            ((CheckBox) findViewById(CHECKS[channel.getType()])).setChecked(channel.isEnabled());
            ((TextView) findViewById(NAMES[channel.getType()])).setText(channel.getRecipients()[0]);
        }
    }
}

/*
 * Edits one SOS channel from the list ChannelViewModel stores. The check boxes, spinners, text
 * field and recipient dialog write straight into the Channel and ChannelMessage objects held in
 * channels, and each change calls save(), which stores the whole list and redraws the preview.
 * Every widget gets its stored value before its listener is attached, so filling the screen does
 * not save anything.
 */
package com.app.rtt.settings.extrimchannels;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.rtt.settings.SmsHelper;

import java.util.List;

/**
 * Message and recipients of the channel given by the int extra "type"; every change is stored
 * at once and the preview shows the message as SmsHelper builds it from the last position.
 */
public class Activity_ChannelMessage extends AppCompatActivity {
    /**
     * Indexed by channel type, MAIL 0 to VK 4, so the order must follow Channel's constants.
     */
    private static final String[] TITLES = {"E-mail", "SMS", "Telegram", "Viber", "VK"};
    /**
     * NUMBERS[i] shows recipient i and PHONES[i] is the row that edits it, one pair for each of
     * the three recipient slots.
     */
    private static final int[] NUMBERS = {R.id.sos_number1, R.id.sos_number2, R.id.sos_number3};
    private static final int[] PHONES = {R.id.phone1, R.id.phone2, R.id.phone3};

    /**
     * The full list is kept because saveChannels writes every channel; channel and its message are
     * objects inside it, so changing them changes what is saved.
     */
    private List<Channel> channels;
    private Channel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.channel_message_activity_layout);
        channels = ChannelViewModel.getChannels(this);
        // The extra is used as a list index, which picks the right channel while the stored list
        // keeps one entry per type in Channel's order; without the extra the SMS channel opens.
        channel = channels.get(getIntent().getIntExtra("type", Channel.SMS));
        ChannelMessage message = channel.getMessage();

        ((TextView) findViewById(R.id.title)).setText(TITLES[channel.getType()]);
        findViewById(R.id.check_inbox).setVisibility(View.GONE);
        findViewById(R.id.test_button).setVisibility(View.GONE);
        findViewById(R.id.footer_sms_layout).setVisibility(channel.getType() == Channel.SMS ? View.VISIBLE : View.GONE);

        for (int i = 0; i < PHONES.length; i++) {
            final int index = i;
            ((TextView) findViewById(NUMBERS[i])).setText(channel.getRecipients()[i]);
            findViewById(PHONES[i]).setOnClickListener(v -> editRecipient(index));
        }

        bindCheck(R.id.check_text, message.isCustomTextEnabled(), message::setCustomTextEnabled);
        bindCheck(R.id.check_coords, message.isCoordsEnabled(), message::setCoordsEnabled);
        bindCheck(R.id.check_map, message.isMapEnabled(), message::setMapEnabled);
        // Spinner positions are stored as they are, so item order must match ChannelMessage's
        // codes: 0 before and 1 after the coordinates, and 0 Yandex, 1 Google, 2 OSM.
        bindSpinner(R.id.pos_spinner, new String[]{getString(R.string.channel_before_coords), getString(R.string.channel_after_coords)},
                message.getMessagePosition(), message::setMessagePosition);
        bindSpinner(R.id.map_spinner, new String[]{"Yandex", "Google", "OSM"},
                message.getMapType(), message::setMapType);

        EditText edit = findViewById(R.id.message_edit);
        // The text is set before the watcher is added, so loading the stored message does not
        // store it again.
        edit.setText(message.getMessage());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                message.setMessage(s.toString());
                save();
            }
        });
        showPreview();
    }

    private interface Setter<T> {
        void set(T value);
    }

    /**
     * Sets the stored state first and the listener second, so only a later change calls the setter
     * and save().
     */
    private void bindCheck(int id, boolean value, Setter<Boolean> setter) {
        CheckBox check = findViewById(id);
        check.setChecked(value);
        check.setOnCheckedChangeListener((button, checked) -> {
            setter.set(checked);
            save();
        });
    }

    /**
     * Selects the stored position before attaching the listener; a later selection passes its
     * position straight to the setter, e.g. choosing OSM stores map type 2.
     */
    private void bindSpinner(int id, String[] items, int value, Setter<Integer> setter) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        spinner.setSelection(value);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setter.set(position);
                save();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The dialog starts with the current recipient; OK trims the text, writes it into the
     * channel's own recipient array, updates the label and saves, while Cancel changes nothing.
     */
    private void editRecipient(int index) {
        EditText edit = new EditText(this);
        edit.setText(channel.getRecipients()[index]);
        new AlertDialog.Builder(this)
                .setView(edit)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    channel.getRecipients()[index] = edit.getText().toString().trim();
                    ((TextView) findViewById(NUMBERS[index])).setText(channel.getRecipients()[index]);
                    save();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Every edit ends here: the list is committed first, then the preview is rebuilt from the
     * changed channel.
     */
    private void save() {
        ChannelViewModel.saveChannels(this, channels);
        showPreview();
    }

    private void showPreview() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The position comes from the last_lat and last_lon strings, "0.0" when none is stored.
        // The part count rounds up by 160 characters: 0 gives 0, 160 gives 1, and 161 gives
        // (161+159)/160 = 2.
        String text = SmsHelper.createMessage(channel, settings.getString("last_lat", "0.0"),
                settings.getString("last_lon", "0.0"), "SOS", Commons.isHostingUser(this));
        ((TextView) findViewById(R.id.preview_text)).setText(text);
        ((TextView) findViewById(R.id.length_text)).setText(String.valueOf(text.length()));
        ((TextView) findViewById(R.id.count_text)).setText(String.valueOf((text.length() + 159) / 160));
    }
}

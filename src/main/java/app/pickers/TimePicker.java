package app.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 24-hour hour/minute picker that takes and gives its values as two-digit text ("HH", "MM").
 * Starts at the current time.
 */
public class TimePicker extends LinearLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minPicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        NumberPicker.Formatter two_digits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        Calendar now = Calendar.getInstance();
        hourPicker = create_picker(context, 23, now.get(Calendar.HOUR_OF_DAY), two_digits);
        minPicker = create_picker(context, 59, now.get(Calendar.MINUTE), two_digits);

        TextView colon = new TextView(context);
        colon.setText(":");
        colon.setGravity(Gravity.CENTER);
        addView(hourPicker);
        addView(colon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(minPicker);
    }

    private static NumberPicker create_picker(Context context, int max, int value, NumberPicker.Formatter formatter) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(formatter);
        picker.setWrapSelectorWheel(true);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(value);
        return picker;
    }

    /** Sets the hour from text such as "07"; text that is no hour 0-23 leaves it unchanged. */
    public void setHour(String hour) {
        set(hourPicker, hour);
    }

    /** Sets the minute from text such as "05"; text that is no minute 0-59 leaves it unchanged. */
    public void setMin(String min) {
        set(minPicker, min);
    }

    public String getHour() {
        return String.format(Locale.US, "%02d", hourPicker.getValue());
    }

    public String getMin() {
        return String.format(Locale.US, "%02d", minPicker.getValue());
    }

    private static void set(NumberPicker picker, String text) {
        try {
            int value = Integer.parseInt(text.trim());
            if (value >= picker.getMinValue() && value <= picker.getMaxValue()) {
                picker.setValue(value);
            }
        } catch (NumberFormatException | NullPointerException e) {
            // not a number: keep the current value
        }
    }
}

/*
 * A settings row with seven day labels, Monday to Sunday, that highlights the days enabled in a
 * seven-character mask of '0' and '1'. setDaysView stores a color and typeface for each day and
 * applies them at once to any label that already exists. onBindView applies the stored values
 * again each time the row is bound, so a mask set before the view exists still shows. Enabled days
 * are green and bold and disabled days gray and normal; all labels are white until a mask is
 * given.
 */
package com.lorvito.sheduler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference_Days extends Preference
{
    /**
     * Style for a day whose mask character is '0'.
     */
    private int default_color = Color.GRAY;
    private int default_typeface = Typeface.NORMAL;

    /**
     * Style for a day whose mask character is '1'.
     */
    private int active_color = Color.GREEN;
    private int active_typeface = Typeface.BOLD;

    /**
     * Each day keeps its label plus the last color and typeface chosen for it. The label is null
     * until a view has been created or bound.
     */
    private TextView mon;
    private int mon_color = Color.WHITE;
    private int mon_typeface = Typeface.NORMAL;

    private TextView tue;
    private int tue_color = Color.WHITE;
    private int tue_typeface = Typeface.NORMAL;

    private TextView wed;
    private int wed_color = Color.WHITE;
    private int wed_typeface = Typeface.NORMAL;

    private TextView thu;
    private int thu_color = Color.WHITE;
    private int thu_typeface = Typeface.NORMAL;

    private TextView fri;
    private int fri_color = Color.WHITE;
    private int fri_typeface = Typeface.NORMAL;

    private TextView sat;
    private int sat_color = Color.WHITE;
    private int sat_typeface = Typeface.NORMAL;

    private TextView sun;
    private int sun_color = Color.WHITE;
    private int sun_typeface = Typeface.NORMAL;

    public Preference_Days(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so the layout_ attributes on the layout's root are ignored.
        // The labels found here are looked up again in onBindView.
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.days, null);
        mon = (TextView) layout.findViewById(R.id.textview_monday);//mon_color + mon_typeface
        tue = (TextView) layout.findViewById(R.id.textview_tuesday);//tue_color + tue_typeface
        wed = (TextView) layout.findViewById(R.id.textview_wednesday);//wed_color + wed_typeface
        thu = (TextView) layout.findViewById(R.id.textview_thursday);//thu_color + thu_typeface
        fri = (TextView) layout.findViewById(R.id.textview_friday);//fri_color + fri_typeface
        sat = (TextView) layout.findViewById(R.id.textview_saturday);//sat_color + sat_typeface
        sun = (TextView) layout.findViewById(R.id.textview_sunday);//sun_color + sun_typeface

        return layout;
    }

    @Override
    public void onBindView(View view)
    {
        // The labels are taken from the row being bound, which the list may have built for
        // another instance of this preference.
        super.onBindView(view);
        mon = (TextView) view.findViewById(R.id.textview_monday);
        tue = (TextView) view.findViewById(R.id.textview_tuesday);
        wed = (TextView) view.findViewById(R.id.textview_wednesday);
        thu = (TextView) view.findViewById(R.id.textview_thursday);
        fri = (TextView) view.findViewById(R.id.textview_friday);
        sat = (TextView) view.findViewById(R.id.textview_saturday);
        sun = (TextView) view.findViewById(R.id.textview_sunday);

        // Each label gets the values last stored by setDaysView, or white and normal if
        // setDaysView was never called.
        mon.setTextColor(mon_color);
        tue.setTextColor(tue_color);
        wed.setTextColor(wed_color);
        thu.setTextColor(thu_color);
        fri.setTextColor(fri_color);
        sat.setTextColor(sat_color);
        sun.setTextColor(sun_color);

        // A null typeface with a style makes TextView use the default family in that style.
        mon.setTypeface(null, mon_typeface);
        tue.setTypeface(null, tue_typeface);
        wed.setTypeface(null, wed_typeface);
        thu.setTypeface(null, thu_typeface);
        fri.setTypeface(null, fri_typeface);
        sat.setTypeface(null, sat_typeface);
        sun.setTypeface(null, sun_typeface);
    }

    /**
     * Index 0 is Monday and index 6 is Sunday, and characters past index 6 are ignored. A
     * character other than '0' or '1' keeps that day's previous style. For example, "1111100"
     * makes Monday to Friday green and bold and the weekend gray and normal.
     */
    public void setDaysView(String days_value)
    {
        // A mask shorter than seven characters throws at the first missing index: earlier days are
        // updated and later days keep their styles. A null mask throws at once and changes
        // nothing.
        try
        {
            if (days_value.charAt(0) == '0')
            {
                mon_color = default_color;
                mon_typeface = default_typeface;
            }
            else if (days_value.charAt(0) == '1')
            {
                mon_color = active_color;
                mon_typeface = active_typeface;
            }
            if (mon != null)
            {
                mon.setTextColor(mon_color);
                mon.setTypeface(null, mon_typeface);
            }

            if (days_value.charAt(1) == '0')
            {
                tue_color = default_color;
                tue_typeface = default_typeface;
            }
            else if (days_value.charAt(1) == '1')
            {
                tue_color = active_color;
                tue_typeface = active_typeface;
            }
            if (tue != null)
            {
                tue.setTextColor(tue_color);
                tue.setTypeface(null, tue_typeface);
            }

            if (days_value.charAt(2) == '0')
            {
                wed_color = default_color;
                wed_typeface = default_typeface;
            }
            else if (days_value.charAt(2) == '1')
            {
                wed_color = active_color;
                wed_typeface = active_typeface;
            }
            if (wed != null)
            {
                wed.setTextColor(wed_color);
                wed.setTypeface(null, wed_typeface);
            }

            if (days_value.charAt(3) == '0')
            {
                thu_color = default_color;
                thu_typeface = default_typeface;
            }
            else if (days_value.charAt(3) == '1')
            {
                thu_color = active_color;
                thu_typeface = active_typeface;
            }
            if (thu != null)
            {
                thu.setTextColor(thu_color);
                thu.setTypeface(null, thu_typeface);
            }

            if (days_value.charAt(4) == '0')
            {
                fri_color = default_color;
                fri_typeface = default_typeface;
            }
            else if (days_value.charAt(4) == '1')
            {
                fri_color = active_color;
                fri_typeface = active_typeface;
            }
            if (fri != null)
            {
                fri.setTextColor(fri_color);
                fri.setTypeface(null, fri_typeface);
            }

            if (days_value.charAt(5) == '0')
            {
                sat_color = default_color;
                sat_typeface = default_typeface;
            }
            else if (days_value.charAt(5) == '1')
            {
                sat_color = active_color;
                sat_typeface = active_typeface;
            }
            if (sat != null)
            {
                sat.setTextColor(sat_color);
                sat.setTypeface(null, sat_typeface);
            }

            if (days_value.charAt(6) == '0')
            {
                sun_color = default_color;
                sun_typeface = default_typeface;
            }
            else if (days_value.charAt(6) == '1')
            {
                sun_color = active_color;
                sun_typeface = active_typeface;
            }
            if (sun != null)
            {
                sun.setTextColor(sun_color);
                sun.setTypeface(null, sun_typeface);
            }
        }
        catch (StringIndexOutOfBoundsException e)
        {

        }
        catch (NullPointerException e)
        {

        }

    }
}

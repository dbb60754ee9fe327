/*
 * Cursor adapter for the schedule list built from the shedulers table. getView moves the adapter's
 * cursor to the row position and, for rows whose sc_empty is non-zero, shows the name, highlights
 * weekdays from sc_days, and checks the box when sc_state is 0. Tapping the box flips sc_state in
 * the database, then sets or removes the alarm of each of the schedule's times whose tm_state is
 * 0. The selected array belongs to the caller, and UpdateSelected writes into that same object.
 */
package com.lorvito.sheduler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;

public class Adapter_Shedulers extends SimpleCursorAdapter
{
	private Context context;
	private int default_color = Color.GRAY;
	private int default_typeface = Typeface.NORMAL;
	
	private int active_color = Color.GREEN;
	private int active_typeface = Typeface.BOLD;
	private final int[] colors = new int[]{Color.parseColor("#000000"),Color.parseColor("#0B0B0B")};
	private SparseBooleanArray selected = new SparseBooleanArray();
	private Cursor c;
	
	public Adapter_Shedulers(Context context, int layout, Cursor c, String[] from, int[] to, int flags, SparseBooleanArray selected)
	{
		// The layout argument is ignored and 0 is passed, because getView inflates shedulers_row
		// itself.
		super(context, 0, c, from, to, flags);
		this.context = context;
		// getView reads this field directly, so changeCursor and setCursor must keep it in step
		// with the cursor the parent class holds.
		this.c = c;
		this.selected = selected;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		View v = view;
		if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.shedulers_row, null);
				}
		
		c.moveToPosition(pos);
		// Rows with sc_empty 0 skip all binding, including the listener and the background.
		if(c.getInt(c.getColumnIndex("sc_empty")) != 0)
		{
		final int _id = c.getInt(c.getColumnIndex("_id"));
		String name = c.getString(c.getColumnIndex("sc_name"));
		
		TextView textview_name = (TextView)v.findViewById(R.id.textview_name);
		textview_name.setText(name);
		
		TextView textview_monday  = (TextView)v.findViewById(R.id.textview_monday);
		TextView textview_tuesday = (TextView)v.findViewById(R.id.textview_tuesday);
		TextView textview_wednesday = (TextView)v.findViewById(R.id.textview_wednesday);
		TextView textview_thursday  = (TextView)v.findViewById(R.id.textview_thursday);
		TextView textview_friday = (TextView)v.findViewById(R.id.textview_friday);
		TextView textview_saturday = (TextView)v.findViewById(R.id.textview_saturday);
		TextView textview_sunday = (TextView)v.findViewById(R.id.textview_sunday);
		
		// sc_days holds one '0'/'1' flag per weekday, Monday first
		String days = c.getString(c.getColumnIndex("sc_days"));
		// sc_days must have at least seven characters, because charAt throws here before setDays
		// is called; for example, "1100000" highlights only Monday and Tuesday.
		setDays(textview_monday,days.charAt(0));
		setDays(textview_tuesday,days.charAt(1));
		setDays(textview_wednesday,days.charAt(2));
		setDays(textview_thursday,days.charAt(3));
		setDays(textview_friday,days.charAt(4));
		setDays(textview_saturday,days.charAt(5));
		setDays(textview_sunday,days.charAt(6));
		
		final CheckBox checkbox_status = (CheckBox)v.findViewById(R.id.checkbox_status);

		int state = c.getInt(c.getColumnIndex("sc_state"));
	    // A state other than 0 or 1 leaves the checkbox as the recycled view had it.
	    if(state == 0) checkbox_status.setChecked(true);
	    else if(state == 1) checkbox_status.setChecked(false);
	    
	    	checkbox_status.setOnClickListener(new View.OnClickListener()
	    	{
			
				@Override
				public void onClick(View arg)
				{ 
					// The current state is read from the database, not from the checkbox; 0 and 1
					// swap, and any other value is written back unchanged.
					int status = Commons.getStateCode("shedulers", String.valueOf(_id),"sc_state");
					if(status == 0) status = 1;
					else if (status == 1) status = 0;
					
					String query = "UPDATE shedulers SET sc_state = '"+status+"' WHERE _id='"+_id+"'";
					SQL_DataBaseWrapper.ExecuteQuery(query);
					
					
					SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
					// Only times that are themselves enabled (tm_state 0) are touched: enabling
					// the schedule sets their alarms, and disabling it removes them.
					Cursor times = db.rawQuery("SELECT _id FROM times WHERE tm_sc_id= '" + _id + "' AND tm_state = '0'", null);
					while(times.moveToNext())
					{
						int _id_time = times.getInt(0);
						if(status == 0)
							Commons.SetAlarmUpdate(context, String.valueOf(_id_time), String.valueOf(_id));
						else if(status == 1) Commons.RemoveAlarm(context, _id_time);	
					}
					
					times.close();
					SQL_DataBaseManager.getInstance().closeDatabase();

				}
			});

		    if(selected.get(pos))
		    	v.setBackgroundColor(Color.parseColor("#474646"));
		    else
		    	{
		    	// With two colours, even positions get the first background and odd positions the
		    	// second.
		    	int colorPos = pos % colors.length;
		    	v.setBackgroundColor(colors[colorPos]);
		    	}
		}
		    	

		return v;
	}
    @Override
    public void changeCursor(Cursor cursor)
    {
        super.changeCursor(cursor);
        // Keeps the field read by getView pointing at the new cursor.
        c = cursor;
    }
    
    public void UpdateSelected(int pos, boolean val)
	{
    	selected.put(pos, val);
	}
    /**
     * Replaces only the field that getView reads; the parent class keeps its own cursor, which
     * still supplies the row count.
     */
    public void setCursor(Cursor cr)
    {
    	c = cr;
    }
    
    /**
     * '0' shows the day in grey with normal weight and '1' in bold green; any other character
     * leaves the view's styling unchanged.
     */
    private void setDays(TextView textview_day, char day_flag)
    {

        try
        {
        if(day_flag == '0')
        	{
        	textview_day.setTypeface(null, default_typeface);
        	textview_day.setTextColor(default_color);
        	}
        else if(day_flag == '1')
        	{
        	textview_day.setTypeface(null, active_typeface);
        	textview_day.setTextColor(active_color);
        	}}
        catch(StringIndexOutOfBoundsException | NullPointerException e) {}
    }
}

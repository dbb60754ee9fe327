/*
 * Cursor adapter for a schedule's times, shown in schedule_time_row views. For rows whose tm_empty
 * is non-zero, getView shows tm_time and the label Commons.getTextAction gives for tm_action, and
 * checks the box when tm_state is 0. Tapping the box flips tm_state in the database, then sets the
 * alarm only if both the time and its schedule are at state 0, and removes it otherwise. The
 * selected array is the caller's own; selected rows get the highlight colour, and the others
 * alternate between two backgrounds.
 */
package com.lorvito.sheduler;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.app.sqlwrapper.SQL_DataBaseWrapper;

public class Adapter_Times extends SimpleCursorAdapter
{

	private Context context;
	private final int[] colors = new int[]{Color.parseColor("#000000"),Color.parseColor("#0B0B0B")};
	private SparseBooleanArray selected = new SparseBooleanArray();
	
	private Cursor c;
	
	public Adapter_Times(Context context, int layout, Cursor c, String[] from, int[] to, int flags, SparseBooleanArray selected)
	{
		// The layout argument is ignored, because getView inflates schedule_time_row itself.
		super(context, 0, c, from, to, flags);
		this.context = context;
		this.c = c;
		this.selected = selected;

	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		// _id and _id_schedule are assigned only inside the tm_empty branch, which is also the
		// only place the listener that captures them is created.
		int _id;
		View v = view;
		
		int _id_schedule;
		if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.schedule_time_row, null);
				}
		
		final TextView textview_time = (TextView)v.findViewById(R.id.textview_time);
		final TextView textview_action = (TextView)v.findViewById(R.id.textview_action);
		final CheckBox checkbox_status = (CheckBox)v.findViewById(R.id.checkbox_status);
		int state;
		
		c.moveToPosition(pos);
		
		// Rows that Activity_Time_Edit created but never edited still have tm_empty 0 and are left
		// unbound.
		if(c.getInt(c.getColumnIndex("tm_empty")) != 0)
			{

				_id = c.getInt(c.getColumnIndex("_id"));
				_id_schedule = c.getInt(c.getColumnIndex("tm_sc_id"));
				
				String time = c.getString(c.getColumnIndex("tm_time"));
				textview_time.setText(time);	
								
				int action = c.getInt(c.getColumnIndex("tm_action"));
				String action_name = Commons.getTextAction(context,action);
				textview_action.setText(action_name);
				
				state = c.getInt(c.getColumnIndex("tm_state"));
				
			    if(state == 0) checkbox_status.setChecked(true);
			    else if(state == 1) checkbox_status.setChecked(false);
			    
			    	checkbox_status.setOnClickListener(new View.OnClickListener()
			    	{
					
						@Override
						public void onClick(View arg)
						{
							// Both states are read from the database at click time, so the flip
							// does not depend on what the checkbox shows.
							int state_sh = Commons.getStateCode("shedulers",String.valueOf(_id_schedule),"sc_state");
							int tm_state = Commons.getStateCode("times",String.valueOf(_id),"tm_state");
														
							if(tm_state == 0) tm_state = 1;
							else if (tm_state == 1) tm_state = 0;
							
							String query = "UPDATE times SET tm_state = '"+tm_state+"' WHERE _id='"+_id+"'";
							SQL_DataBaseWrapper.ExecuteQuery(query);
								
								if(tm_state == 0 && state_sh == 0)
									Commons.SetAlarmUpdate(context,String.valueOf(_id),String.valueOf(_id_schedule));
								else
									Commons.RemoveAlarm(context, _id);
						}
					});
			    
			    if(selected.get(pos))
			    	v.setBackgroundColor(Color.parseColor("#474646"));
			    else
			    	{
			    	// Even positions take the first colour and odd positions the second, unless
			    	// the position is selected.
			    	int colorPos = pos % colors.length;
			    	v.setBackgroundColor(colors[colorPos]);
			    	}
			}
		return v;
	}

	
}

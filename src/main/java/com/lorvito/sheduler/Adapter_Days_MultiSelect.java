/*
 * Binds a list of Commons.DayInfo entries to recycled days_list_row views, showing each day's
 * label and setting its checkbox from the day's checked flag.
 */
package com.lorvito.sheduler;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_Days_MultiSelect extends ArrayAdapter<Commons.DayInfo>
{
	private Context context;
	private ArrayList<Commons.DayInfo> items;
	/**
	 * Holds each position's checked flag as getView binds it; nothing in this class reads it back.
	 */
	private SparseBooleanArray selected_days = new SparseBooleanArray();
	public Adapter_Days_MultiSelect(Context context, int textViewResourceId,  ArrayList<Commons.DayInfo> items)
	{
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.days_list_row, null);
				}
		
		Commons.DayInfo day = items.get(position);		
		if (day != null)
			{
			TextView textview_day = (TextView)v.findViewById(R.id.textview_day);
			textview_day.setText(day.getDay());
			
			CheckBox chekbox_selected = (CheckBox)v.findViewById(R.id.chekbox_selected);
			chekbox_selected.setChecked(day.getChecked());
			// append adds or replaces the flag for that position, so binding a row again
			// overwrites its earlier value.
			selected_days.append(position,day.getChecked());
			}
		return v;
	}
	
	
}

/*
 * Edits one row of the times table that belongs to a schedule: its time, its action and its on/off
 * state. onCreate reads is_create, _id_schedule and _id from the intent extras. In create mode it
 * reuses or inserts a row, and otherwise it loads the existing row to fill the three labels. Each
 * of the three click handlers writes its field straight to the row, sets tm_empty to '1' and then
 * re-checks the alarm through Commons, so every change is saved at once. The SEND_SMS request
 * passes the pending choice through selectedItem to onRequestPermissionsResult, which replays
 * setAction.
 */
package com.lorvito.sheduler;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.pickers.TimePicker;

import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.lib.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Time_Edit extends Activity
{
	private static final String Tag = "Time_edit";
	/**
	 * Set to true in onCreate and cleared by the first onResume after it; these are the only two
	 * places that touch it.
	 */
	private boolean is_oncreate = false;
	/**
	 * Defaults to true, so an activity started without extras runs in create mode.
	 */
	private boolean is_create = true;
	/**
	 * The action chooser is kept in a field so that onRequestPermissionsResult can dismiss it
	 * after the permission prompt.
	 */
	private AlertDialog actionDialog;
	/**
	 * Request code that onRequestPermissionsResult matches to recognise the SEND_SMS request made
	 * in setAction.
	 */
	private static final int CHOICE_REQUEST= 5000;
	/**
	 * List index of an action waiting for permission; -1 means nothing is pending.
	 */
	private int selectedItem = -1;
	/**
	 * Id of the times row being edited, as text; every query and alarm call in this class is keyed
	 * on it.
	 */
	private String _id;
	private TextView time_timeset_choise;	
	private String _id_schedule;
	
	@Override
	protected void attachBaseContext(Context newBase) 
	{
	    super.attachBaseContext(ContextUtils.setLocale(newBase));
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.time_chooser);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.text_header);

		Logger.i(Tag, "onCreate", false);	
		
		TextView header_text = (TextView)findViewById(R.id.header_text);
		header_text.setText(getString(R.string.time_header));	
		
		is_oncreate = true;
		int mTime_status = 1;
		int mAction = 1;
		String mTime = "";
		
		// Missing extras throw NullPointerException, which is swallowed, so is_create stays true
		// and both ids stay null.
		try
		{
			Bundle extras = getIntent().getExtras();
			is_create = extras.getBoolean("is_create");
			_id_schedule = extras.getString("_id_schedule");
			_id = extras.getString("_id");
		}
		catch (NullPointerException e)
		{
		}
		
		if (is_create)
			{			
			SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
			
			// Reuse an unfilled row if there is one, otherwise add a new one
			String query = "SELECT _id FROM times WHERE tm_empty = '0' AND tm_sc_id = ? ORDER BY _id DESC";
					Cursor data = db.rawQuery(query, new String[]{String.valueOf(_id_schedule)});
					// ORDER BY _id DESC picks the newest unfilled row of this schedule, so
					// reopening the screen without editing anything reuses that row instead of
					// inserting another.
					if (data.moveToFirst())
						{
							_id = String.valueOf(data.getInt(0));
						}
					else
						{
							// A new row starts at 00:00, action 0 and state 1, with tm_empty '0';
							// Adapter_Times skips rows with tm_empty 0 until one of the handlers
							// below sets it to '1'.
							query = "INSERT INTO times (tm_sc_id,tm_time,tm_action,tm_state,tm_empty) VALUES ('"+_id_schedule+"','00:00','0','1', '0')";
							SQL_DataBaseWrapper.ExecuteQuery(query);
													
							// Reads back the id SQLite assigned to the row just inserted.
							query = "SELECT last_insert_rowid();";
							Cursor d = db.rawQuery(query, null);
							if (d.moveToFirst())
								{
									_id = String.valueOf(d.getInt(0));
								}
							d.close();
						}
					data.close();
			SQL_DataBaseManager.getInstance().closeDatabase();			
			}
		else
			{
			// Edit mode: if no row matches _id, the defaults stay in place (empty time, action 1,
			// state 1).
			SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
			String query = "SELECT * FROM times WHERE _id = '" + _id + "'";
			Cursor data = db.rawQuery(query, null);
			if (data.moveToFirst())
			{
				mTime = data.getString(data.getColumnIndexOrThrow("tm_time"));
				mAction = data.getInt(data.getColumnIndexOrThrow("tm_action"));
				mTime_status = data.getInt(data.getColumnIndexOrThrow("tm_state"));
			}
			data.close();
			SQL_DataBaseManager.getInstance().closeDatabase();
			}
		
		LinearLayout tm_timeset = (LinearLayout)findViewById(R.id.time_timeset);
		tm_timeset.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				CreateTimePickerDlg();
			}
		});
		
		time_timeset_choise = (TextView)findViewById(R.id.time_timeset_choise);
		time_timeset_choise.setText(mTime);

		LinearLayout time_action = (LinearLayout)findViewById(R.id.time_action);
		
		time_action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
			    // The choices come from the JSON array saved under "actions" in the default
			    // preferences; a missing preference parses "" and throws, which leaves actions
			    // null so that no dialog opens.
			    String[] actions= null;
			    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Activity_Time_Edit.this);
				int default_pos = -1;
				try
				{
					int index = getCheckedItemIndex("tm_action");
					JSONArray action_array = new JSONArray(preferences.getString("actions", ""));
					actions = new String[action_array.length()];
					for (int i = 0; i < action_array.length(); i++)
					{
						JSONObject jsn = action_array.getJSONObject(i);
						actions[i] = jsn.getString("action_name");
						// Preselects the entry whose action_code equals the stored tm_action; for
						// example, with codes 7 and 9 and a stored 9, default_pos is 1, and with
						// no match it stays -1, so nothing is checked.
						if(jsn.getInt("action_code") == index)
						    default_pos = i;
					}
				}
				catch (JSONException e)
				{
					Logger.e(Tag, "", e,false);
				}

				if (actions != null && actions.length > 0)
				{
	            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Time_Edit.this);
	            dialog.setTitle(getString(R.string.timeedit_action_caption));
				dialog.setSingleChoiceItems(actions, default_pos, new DialogInterface.OnClickListener()
				    {
		                   public void onClick(DialogInterface dialog, int which)
		                   {
		                	   setAction(which);
		                	   dialog.dismiss();
		                   }
                });
	            actionDialog = dialog.create();
				actionDialog.show();						
				}

			}
		});
		
		TextView time_action_choise = (TextView)findViewById(R.id.time_action_choise);
		time_action_choise.setText(Commons.getTextAction(this,mAction));

		LinearLayout timeedit_status = (LinearLayout)findViewById(R.id.time_status);
		timeedit_status.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
		        // The stored tm_state is used directly as the preselected index into
		        // R.array.status, so the array order must match the state codes; getIntState maps
		        // the chosen label back to its code.
		        final String status[]= getResources().getStringArray(R.array.status);
		        
	            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_Time_Edit.this);
	            dialog.setTitle(getString(R.string.timeedit_action_caption));
	            dialog.setSingleChoiceItems(status, getCheckedItemIndex("tm_state"), 
		                   new DialogInterface.OnClickListener()
			                  {
			                   public void onClick(DialogInterface dialog, int which)
			                   {
			               	   TextView time_status_choise = (TextView)findViewById(R.id.time_status_choise);
			               	   time_status_choise.setText(status[which]);
			               	   
			               	   int tm_state = Commons.getIntState(Activity_Time_Edit.this, status[which]);
			               	   String query = "UPDATE times SET tm_state = '"+tm_state+"',tm_empty='1' WHERE _id='"+_id+"'";
			               	   SQL_DataBaseWrapper.ExecuteQuery(query);
			               	   
			               	   int sh_state = Commons.getStateCode("shedulers",_id_schedule,"sc_state");
			               	   
				                    // State 0 means enabled: the alarm is set only when both this
				                    // time and its schedule are at 0, and in every other case it
				                    // is removed.
				                    if(tm_state == 0 && sh_state == 0)
				                    	Commons.SetAlarmUpdate(getApplicationContext(),_id,_id_schedule);
				                    else
				                    	Commons.RemoveAlarm(getApplicationContext(),Integer.valueOf(_id));

			               	   dialog.dismiss();
			                   }
	                });
		        
		            // This local dialog shadows the field, so onRequestPermissionsResult does not
		            // dismiss it.
		            AlertDialog actionDialog = dialog.create();
					actionDialog.show();	
			}
		});
		
		String stateT = Commons.getTextState(this, mTime_status);
		TextView time_status_choise = (TextView)findViewById(R.id.time_status_choise);
		time_status_choise.setText(stateT);
	}

	/**
	 * Reads entry `which` from the same "actions" JSON that built the dialog, so the indexes line
	 * up; on a JSON error the empty name and code 0 are written.
	 */
	private void setAction(int which)
	{
		String action_name = "";
		int action_code = 0;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Activity_Time_Edit.this);
		TextView time_action_choise = (TextView)findViewById(R.id.time_action_choise);
        
		try
		{
			JSONArray action_array = new JSONArray(preferences.getString("actions", ""));
			JSONObject jsn = action_array.getJSONObject(which);
			action_name = jsn.getString("action_name");
			action_code = jsn.getInt("action_code");
		}
		catch (JSONException e)
		{}
		
		// The SMS action needs the SEND_SMS permission; the choice is applied once it is granted
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			String packageName = getPackageName();
			// The check applies only from API 23 and only to package names ending in "ext" or
			// "host"; every other case writes the action without asking for permission.
			if(packageName.endsWith("ext") || packageName.endsWith("host"))
			{
				if((action_code == 3005) && (ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED))
				{
					// Remembers the choice and returns without writing; onRequestPermissionsResult
					// calls setAction again once the permission is granted.
					selectedItem = which;
					ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.SEND_SMS},CHOICE_REQUEST);
					return;
				}
			}
		}

		time_action_choise.setText(action_name);
		
		String query = "UPDATE times SET tm_action = '"+action_code+"',tm_empty='1' WHERE _id='"+_id+"'";
		SQL_DataBaseWrapper.ExecuteQuery(query);
		
		// Both states are re-read from the database; this path only sets an alarm and never
		// removes one.
		int tm_state = Commons.getStateCode("times",_id,"tm_state");
		int sh_state = Commons.getStateCode("shedulers",_id_schedule,"sc_state");

		if(tm_state == 0 && sh_state == 0)
			Commons.SetAlarmUpdate(getApplicationContext(),_id,_id_schedule);
		
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == CHOICE_REQUEST)
        {
        	// If the permission was denied, the dialog closes and no action is written.
        	if(ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
        	  { if (actionDialog != null && actionDialog.isShowing()) actionDialog.dismiss();}
        	else
        	{
        		// With the permission now granted, the replayed setAction passes the check and
        		// writes the action; resetting to -1 stops a later result from applying it again.
        		if(selectedItem != -1) {setAction(selectedItem);selectedItem = -1;}
        		if (actionDialog != null && actionDialog.isShowing()) actionDialog.dismiss();
        	}
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}	

	/**
	 * Opens the time dialog filled with the stored time; Set writes the new value and re-checks
	 * the alarm, while Cancel and back close the dialog without saving.
	 */
	private void CreateTimePickerDlg()
	{
		View t_v = View.inflate(this,R.layout.timepickerdlg, null);
		final Dialog time_dlg =new Dialog(this, R.style.NoTitleDialog);
		Cursor data = null;
		
		SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
		try
		{
		data = db.rawQuery("SELECT tm_time FROM times WHERE _id = '" + _id + "'", null);
		}
		catch (SQLiteException e)
		{
			Logger.e(Tag, "", e,false);
		}
		
		if(data != null && data.moveToFirst())
			{
				String time = data.getString(data.getColumnIndexOrThrow("tm_time"));
				// Splitting "07:30" on ':' gives hour "07" and minute "30"; a value without ':'
				// sets the hour and then throws on arrTime[1], which is swallowed.
				String arrTime[] = time.split(":");
				
				TimePicker mTPicker = (TimePicker)t_v.findViewById(R.id.timePicker);
				try
				{
				mTPicker.setHour(arrTime[0]);
				mTPicker.setMin(arrTime[1]);
				}
				catch(IndexOutOfBoundsException e)
				{}
			}
		if(data != null) data.close();
		SQL_DataBaseManager.getInstance().closeDatabase();
		
		Button set_b = (Button)t_v.findViewById(R.id.set_time);
		set_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{

				TimePicker mTPicker = (TimePicker)t_v.findViewById(R.id.timePicker);
				// The stored format is whatever getHour and getMin return, joined by ':'; the code
				// above splits on that ':' when it refills the picker.
				String time = mTPicker.getHour()+":"+mTPicker.getMin();
				time_timeset_choise.setText(time);
				
				String query = "UPDATE times SET tm_time = '"+time+"',tm_empty='1' WHERE _id='"+_id+"'";
				SQL_DataBaseWrapper.ExecuteQuery(query);
				
				// As in setAction, the alarm is only set here and never removed.
				int tm_state = Commons.getStateCode("times",_id,"tm_state");
				int sh_state = Commons.getStateCode("shedulers",_id_schedule,"sc_state");

				if(tm_state == 0 && sh_state == 0)
					Commons.SetAlarmUpdate(getApplicationContext(),_id,_id_schedule);

				time_dlg.dismiss();		
			}
		});
		
		Button cancel_b = (Button)t_v.findViewById(R.id.cancel_time_dlg);
		cancel_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				time_dlg.dismiss();
				
			}
		});
        time_dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
            }
        });	
        time_dlg.setContentView(t_v);
        // Touching outside the dialog does not close it; back still cancels it, and onCancel does
        // nothing, so nothing is saved.
        time_dlg.setCanceledOnTouchOutside(false);
        time_dlg.show();

	}
	
	/**
	 * Returns the given column of this row parsed as an int, or -1 when the query fails or no row
	 * exists; row_name is pasted in as a column name, for example "tm_state" giving 0 for a stored
	 * "0".
	 */
	private int getCheckedItemIndex(String row_name)
	{
		SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
		Cursor data = null;
		try
		{
			data = db.rawQuery("SELECT "+ row_name + " FROM times WHERE _id = '" + _id + "'", null);
		}
		catch (SQLiteException e)
		{
			Logger.e(Tag, "", e,false);
		}
		
		String index_str = "";
		if(data != null && data.moveToFirst())
		{
			index_str = data.getString(data.getColumnIndexOrThrow(row_name));
		}
		if(data != null) data.close();
		SQL_DataBaseManager.getInstance().closeDatabase();
		
        int index;
		if(!index_str.equals("") && index_str != null)
			index = Integer.valueOf(index_str);
		else 
			index = -1;
		
		return index;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		Logger.v(Tag, "onKeyDown", false);
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Result code 1001 with an empty intent is sent back on Back; every edit was already
			// written when it was made.
			setResult(1001, new Intent());
		}
		Logger.v(Tag, "return super.onKeyDown(keyCode, event)", false);
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() 
	{		
		super.onPause();
	}
	
	@Override
	public void  onResume()
	{
		super.onResume();
		if(is_oncreate)is_oncreate = false;
	}
	
}

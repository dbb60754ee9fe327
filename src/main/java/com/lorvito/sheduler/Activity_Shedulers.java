/*
 * Lists the rows of the shedulers table whose sc_empty is '1', optionally narrowed to the ids
 * returned by an SQL query passed in the launching intent's "getidssquery" extra. onCreate builds
 * that query, saves the "actions" and "package" extras into default preferences and binds an
 * Adapter_Shedulers through SetAdapter; later refreshes go through UpdateAdapter, which reruns the
 * query and swaps the cursor. A tap opens an edit/delete menu, while a long press enters
 * multi-select mode tracked in the shared selected array, which the header delete button consumes.
 * Deleting a scheduler first cancels alarms for its times rows with tm_state '0', then removes its
 * times rows and the scheduler row itself.
 */
package com.lorvito.sheduler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.sqlwrapper.SQL_DataBaseManager;
import com.lib.logger.Logger;

public class Activity_Shedulers extends AppCompatActivity {
	private final static String Tag = "Shedulers_main";

	private ListView lv;
	private SQLiteDatabase db;
	private Cursor cursor;
	private String query;
	private String getidssquery;
	private TextView noDataText;
	private Adapter_Shedulers adapter;
	private SharedPreferences settings;
	private SharedPreferences.Editor settings_editor;
	private boolean is_oncreate = false;
	/**
	 * Maps a list position to its checked flag and is handed to the adapter; entries are appended
	 * with keys 0, 1, 2 in order, so valueAt(i) is read as the flag of position i.
	 */
	private SparseBooleanArray selected = new SparseBooleanArray();
	/**
	 * While true, a plain tap toggles a row's selection instead of opening the menu; it is cleared
	 * when no row is checked or after a batch delete.
	 */
	private boolean mass_select = false;
	/**
	 * Comma-separated quoted ids, such as "'5','8'", spliced into the IN clauses of the batch
	 * delete.
	 */
	private String sel_numbers_for_delete;
	/**
	 * Column names and view ids passed as they stand to Adapter_Shedulers; the arrays hold five
	 * and nine entries, so this class does not pair them one to one.
	 */
	private String displayFields[] = new String[]{
			"_id",
			"sc_name",
			"sc_days",
			"sc_state",
			"sc_empty"
	};
	private int displayViews[] = new int[]{
			R.id.textview_name,
			R.id.textview_monday,
			R.id.textview_tuesday,
			R.id.textview_wednesday,
			R.id.textview_thursday,
			R.id.textview_friday,
			R.id.textview_saturday,
			R.id.textview_sunday,
			R.id.checkbox_status
	};
	//-------------------------------------------------------------------------------

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context before any resources load, so the activity's strings come from
		// the context ContextUtils.setLocale returns.
		super.attachBaseContext(ContextUtils.setLocale(newBase));
	}
	//-------------------------------------------------------------------------------

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shedulers_form);

		Logger.i(Tag, "onCreate", false);

        // Lets the first onResume skip UpdateAdapter, because SetAdapter below has already loaded
        // the list.
        is_oncreate = true;
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Held for the whole activity and released by closeDatabase in onDestroy.
		db = SQL_DataBaseManager.getInstance().openDatabase();		//open database
		
		Bundle extras = null;
	    try {
	        extras = getIntent().getExtras();
	    } catch (NullPointerException e) {
			Logger.e(Tag, "", e, false);
	    }
	    try {
			String actions = extras.getString("actions");
			// An empty "actions" string is not stored, so an earlier saved value stays; a missing
			// extra or null extras throws NullPointerException, which is only logged.
			if(!actions.equals("")) {
				settings_editor.putString("actions", actions);
				settings_editor.commit();
			}
	    } catch (NullPointerException e) {
			Logger.e(Tag, "", e, false);
	    }
	    try {
			String task_package = extras.getString("package");
			// A missing "package" extra yields null, and putString with null removes the
			// app_package key.
			settings_editor.putString("app_package", task_package);
			settings_editor.commit();

		} catch (NullPointerException e) {
			Logger.e(Tag, "", e, false);
		}
	    getidssquery = "";
	    try {
	        getidssquery = extras.getString("getidssquery");
	    } catch (NullPointerException e) {
			Logger.e(Tag, "", e, false);
	    }
	    // With an id query, that query is run as its own SQL and its _id values are spliced into
	    // an IN list; ids 4 and 9 give "... and _id in (4,9)".
	    if(getidssquery == null || getidssquery.equals("")) {
	    	query = "SELECT * FROM shedulers"
	    			+ " WHERE sc_empty= '1'";
	    } else {
	    	query = "SELECT * FROM shedulers"
	    			+ " WHERE sc_empty= '1'"
	    			+ " and _id in ("
	    			+ getIDsForList(getidssquery)
	    			+ ")";
	    }
		
		ImageButton image_button_create = findViewById(R.id.header_create);
		image_button_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create mode carries an empty id.
				create_or_edit(true, "");
			}
		});

		ImageButton image_button_delete_all = findViewById(R.id.header_delete_all);
		image_button_delete_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSelected();
			}
		});

		lv = findViewById(android.R.id.list);
		noDataText = findViewById(android.R.id.empty);
		
		// Must run after lv and noDataText are looked up, since SetAdapter uses both.
		SetAdapter();

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
				mass_select = true;
				select_item(i);
				return true;
			}
		});

		lv.setOnItemClickListener((parent, view, i, l) -> {
			if(mass_select) select_item(i);
			else {
				// The list item is the adapter's cursor moved to position i, so its _id column
				// identifies the scheduler for the menu actions.
				final SQLiteCursor item = (SQLiteCursor) lv.getItemAtPosition(i);
				final String _id = String.valueOf(item.getInt(item.getColumnIndexOrThrow("_id")));
				final CharSequence[] items = {getString(R.string.menu_edit), getString(R.string.menu_delete), getString(R.string.cancel)};
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Shedulers.this);
				builder.setTitle(getString(R.string.menu_title));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Menu choices are told apart by comparing their label text.
						if (items[item].equals(getString(R.string.menu_edit))) {
							create_or_edit(false, _id);
						} else if (items[item].equals(getString(R.string.menu_delete))) {
							new AlertDialog.Builder(Activity_Shedulers.this)
									.setMessage(getString(R.string.delete_sc_message))
									.setTitle(getString(R.string.delete_title))
									.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Alarm ids come from the times rows, so pending
											// alarms (tm_state '0') are cancelled before those
											// rows are deleted.
											SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
											//delete from alarmmanager
											Cursor alarm_manager_ids = db.rawQuery("SELECT _id"
													+ " FROM times"
													+ " WHERE tm_sc_id = '" + _id + "'"
													+ " AND tm_state='0'", null);
					    			while (alarm_manager_ids.moveToNext()) {
										int id = alarm_manager_ids.getInt(0);
										Commons.RemoveAlarm(Activity_Shedulers.this, id);
									}
					    			alarm_manager_ids.close();
					    			SQL_DataBaseManager.getInstance().closeDatabase();
									db.execSQL("DELETE FROM times WHERE tm_sc_id like '" + _id + "'");
									db.execSQL("DELETE FROM shedulers WHERE _id like '" + _id + "'");
									// Rerunning the query drops the deleted row from the list and
									// updates the empty-text view.
									UpdateAdapter();
									Commons.ShowToast(getApplicationContext(), getString(R.string.all_deleted));
								}
							})
							.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}
					}
				}).show();					
			}
		});
    }
	//-------------------------------------------------------------------------------

	private void SetAdapter() {
        try {
			cursor = db.rawQuery(query, null);
			// Seeds one false flag per row so the keys line up with positions 0 to count-1.
			for(int i = 0; i<cursor.getCount(); i++) selected.append(i, false);
            adapter = new Adapter_Shedulers(this, R.layout.shedulers_row, cursor, displayFields, displayViews, 0, selected);
            lv.setAdapter(adapter);
            if(adapter.getCount() != 0) {
				noDataText.setVisibility(View.GONE);
			}
			else {
				noDataText.setVisibility(View.VISIBLE);
			}
		} catch (SQLiteException e) {
			// On an SQL failure only a log entry is written and no adapter is set.
			Logger.e(Tag, "", e, false);
		}
    }
	//-------------------------------------------------------------------------------
	
    private void UpdateAdapter() {
    	// The id query is run again on every refresh, so the list follows the current table
    	// contents.
    	if(getidssquery != null && !getidssquery.equals("")) {
	    	query = "SELECT * FROM shedulers"
	    			+ " WHERE sc_empty= '1'"
	    			+ " and _id in ("
	    			+ getIDsForList(getidssquery)
	    			+ ")";
    	}
	    cursor = db.rawQuery(query,null);
	    // Adds flags only for new trailing positions and keeps existing ones; with 3 flags and 5
	    // rows, keys 3 and 4 are added.
	    for(int i = selected.size(); i<cursor.getCount(); i++) selected.append(i, false);
	    if (cursor != null && adapter != null){
        	adapter.changeCursor(cursor);
        	adapter.notifyDataSetChanged();
        }
        if(adapter.getCount() != 0) {
			noDataText.setVisibility(View.GONE);
		}
		else {
			noDataText.setVisibility(View.VISIBLE);
		}
    }
	//-------------------------------------------------------------------------------

	private void create_or_edit(boolean create, String _id) {
		Intent openForm = new Intent(Activity_Shedulers.this, Activity_Schedule.class);

		openForm.putExtra("create", create);
		openForm.putExtra("_id", _id);

		// The result comes back through onActivityResult, which does not check the request code.
		startActivityForResult(openForm, 1002);
	}

	private void deleteSelected() {
		sel_numbers_for_delete = "";
		// The first pass collects the ids of the checked positions from the list's cursor;
		// positions 0 and 2 holding ids 5 and 8 give "'5','8'".
		for(int i = 0; i<selected.size(); i++) {
    		if(selected.valueAt(i)) {
    			final SQLiteCursor item = (SQLiteCursor) lv.getItemAtPosition(i);
				final String _id = String.valueOf(item.getInt(item.getColumnIndexOrThrow("_id")));
	        	if(sel_numbers_for_delete.equals("")) sel_numbers_for_delete = "'"+_id+"'";
	        	else sel_numbers_for_delete += ",'"+_id+"'";
    		}
    	}
		Logger.i(Tag, "numbers_for_delete = "+sel_numbers_for_delete, false);
        // An empty list means nothing is checked, so a toast is shown instead of the confirmation
        // dialog.
        if(!sel_numbers_for_delete.equals("")) {
        	new AlertDialog.Builder(this)
    		.setMessage(getString(R.string.delete_sc_all_message))
    		.setTitle(getString(R.string.delete_title))
    		.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
    				// The second pass cancels each checked scheduler's pending alarms before the
    				// batch DELETEs remove the times rows those alarm ids are read from.
    				for(int i = 0; i<selected.size(); i++) {
    		    		if(selected.valueAt(i)) {
							final SQLiteCursor item = (SQLiteCursor) lv.getItemAtPosition(i);
							final String _id = String.valueOf(item.getInt(item.getColumnIndexOrThrow("_id")));
    		    			//delete from alarmmanager
    						Cursor alarm_manager_ids = db.rawQuery("SELECT _id"
    																+ " FROM times"
    																+ " WHERE tm_sc_id = '" + _id + "'"
    																+ " AND tm_state='0'", null);
							while (alarm_manager_ids.moveToNext()) {
								int id = alarm_manager_ids.getInt(0);
								Commons.RemoveAlarm(Activity_Shedulers.this, id);
							}
			    			alarm_manager_ids.close();
    		    		}
    		    	}
    				db.execSQL("DELETE FROM times WHERE tm_sc_id in (" + sel_numbers_for_delete + ")");
    				db.execSQL("DELETE FROM shedulers WHERE _id in (" + sel_numbers_for_delete + ")");
    				// Clearing first makes UpdateAdapter reseed a false flag for every remaining
    				// row, starting from key 0.
    				selected.clear();
    				UpdateAdapter();
    				Commons.ShowToast(getApplicationContext(), getString(R.string.all_deleted));
    				SQL_DataBaseManager.getInstance().closeDatabase();
                    mass_select = false;
    			}
    		}).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		}).show();
        } else Commons.ShowToast(getApplicationContext(), getString(R.string.nothing_for_delete));	
	}
	//-------------------------------------------------------------------------------
	
	private void select_item(int postion) {
		// valueAt(postion) relies on keys having been appended in position order, so index and key
		// match.
		boolean checked = selected.valueAt(postion);
		selected.put(postion, !checked);
		// Counts unchecked flags; when all are unchecked, mass mode ends, e.g. 3 flags all false
		// gives count 3, equal to the size.
		int count = 0;
		for(int i = 0; i<selected.size(); i++)
			if(!selected.valueAt(i)) count++;
		if(count == selected.size()) mass_select = false;
		// Rebinding the cursor makes the adapter redraw with the new selection state.
		UpdateAdapter();
	}
	//-------------------------------------------------------------------------------
	
	private String getIDsForList(String id_query) {
		// id_query must return an _id column; its values are joined with commas and no quotes,
		// e.g. "4,9".
		Cursor 	ids_cursor = db.rawQuery(id_query, null);
		String ids = "";
		while (ids_cursor.moveToNext()) {
			if(ids.equals("")) ids = String.valueOf(ids_cursor.getInt(ids_cursor.getColumnIndex("_id")));
			else ids += "," + String.valueOf(ids_cursor.getInt(ids_cursor.getColumnIndex("_id")));
		}
		ids_cursor.close();
		return ids;
	}
    //-------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i(Tag, "onActivityResult", false);
		// On RESULT_CLOSED, scheduler rows with sc_empty '0', which this list never shows, are
		// deleted.
		if(resultCode == Activity_Schedule.RESULT_CLOSED) {
			db.execSQL("DELETE FROM shedulers WHERE sc_empty='0'");
		}
    }
	//-------------------------------------------------------------------------------
	
    @Override
    public void onPause() {
        super.onPause();
    	Logger.i(Tag, "onPause", false);
    }
    //-------------------------------------------------------------------------------
    
    @Override
    public void onResume() {
        super.onResume();
		Logger.i(Tag, "onResume", false);
        // Later resumes, such as returning from Activity_Schedule, reload the list; only the first
        // resume after onCreate is skipped.
        if(!is_oncreate) UpdateAdapter();
        else is_oncreate = false;
        // The list view is passed along with the BLOCK_SCHEDULE event to
        // Commons.showBlockNotification.
        Commons.showBlockNotification(getApplicationContext(), lv, Commons.NetworkEvent.BLOCK_SCHEDULE);
    }
    //-------------------------------------------------------------------------------

    @Override
    protected void onDestroy() {
        // Closes the last list cursor and releases the database handle opened in onCreate.
        if (cursor != null) cursor.close();
        SQL_DataBaseManager.getInstance().closeDatabase();
        super.onDestroy();
    }
    //-------------------------------------------------------------------------------
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    }

}

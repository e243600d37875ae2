/*
 * Shows the notes stored through Brain_notesdbAdapter as a searchable list, and hands adding,
 * editing and settings to other screens, finishing this activity as well. onCreate opens the
 * database and builds the adapter in fillData. It then wires the search box to the adapter's
 * filter, whose query provider calls getDirectoryList for a fresh cursor. Two preference stores
 * drive a password gate: default preferences hold is_setup_pw, and PREF_DEMO holds PASSWORD,
 * IS_PASSWORD_CORRECT and NEVER_RATE_THIS_APP. onCreate, for shared text, and onResume read these
 * to decide whether to open Brain_loginActivity, and onDestroy clears the verified flag and closes
 * the database.
 */
package com.samsung.s.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.facebook.ads.AdView;
import com.samsung.s.note.Support.FacebookAdTools;

public class Brain_noteList extends Activity {
	/**
	 * Request codes passed to startActivityForResult for a new note and for editing an existing
	 * one.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	/**
	 * Item id of the only context menu entry; onContextItemSelected matches on it to delete the
	 * pressed note.
	 */
	private static final int DELETE_ID = Menu.FIRST;
	SimpleCursorAdapter notes;
	/**
	 * Loaded from NEVER_RATE_THIS_APP in onCreate; while false, the back key shows the rating
	 * dialog instead of leaving.
	 */
	boolean isNeverClick = false;
	ImageView button_setting;
	Context context;
	private EditText editTextSearch;
	private LinearLayout mLinearLayout;
	private AdView adViewfile;
	public ListView listViewTitle;
	private int mNoteNumber = 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notlist_n_er);

		FacebookAdTools.full(getIntent().hasExtra("isaddshow"));

		FacebookAdTools.loadBanner(R.id.fbbanner_notlist, this);
		
		
		context = this;

		SharedPreferences settings_pw = PreferenceManager
				.getDefaultSharedPreferences(this);
		Boolean is_setup_pw = settings_pw.getBoolean("is_setup_pw", false);

		// With no password set up, PASSWORD is overwritten with the literal string "null", which
		// every check below and in onResume reads as no password.
		if (is_setup_pw == false) {
			SharedPreferences pref = getSharedPreferences("PREF_DEMO",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("PASSWORD", "null");
			edit.commit();
		}

		SharedPreferences pref = getSharedPreferences("PREF_DEMO",
				Activity.MODE_PRIVATE);
		String stored_password = pref.getString("PASSWORD", "null");
		Boolean is_password_correct = pref.getBoolean("IS_PASSWORD_CORRECT",
				false);
		isNeverClick = pref.getBoolean("NEVER_RATE_THIS_APP", false);

		mDbHelper = new Brain_notesdbAdapter(this);
		// Must run before fillData and the listeners, because each of them queries through
		// mDbHelper.
		mDbHelper.open();

		listViewTitle = findViewById(R.id.list);

		button_setting = findViewById(R.id.button_setting);

		button_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						Brain_myPreferencesActivity.class);
				startActivity(intent);
				// Settings is started and this activity finished, so the list is not kept under
				// it.
				finish();
				
			}

		});
		addnote = findViewById(R.id.addnotebutton);
		editTextSearch = findViewById(R.id.edit_text_search);
		mLinearLayout = findViewById(R.id.linearLayout_focus);

		listViewTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {

				// The id argument is the note's _id row value, because the adapter is backed by a
				// cursor that includes that column.
				finish();
				Intent i = new Intent(context, Brain_noteEdit.class);
				i.putExtra("isaddshow", "isaddshow");
				i.putExtra(Brain_notesdbAdapter.KEY_ROWID, id);
				startActivityForResult(i, ACTIVITY_EDIT);

			}
		});		
		// Must come before setFilterQueryProvider below, because the notes field stays null until
		// fillData assigns it.
		fillData();

		registerForContextMenu(listViewTitle);

		// addnote
		addnote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				createNote();
			}
		});

		// add search event to edit text
		editTextSearch.addTextChangedListener(new TextWatcher() {
			// Filtering runs the query provider set below, so each edit of the search text swaps
			// in a new cursor from getDirectoryList.
			public void afterTextChanged(Editable s) {
				((SimpleCursorAdapter) listViewTitle.getAdapter()).getFilter()
						.filter(s.toString());

			}

			public void beforeTextChanged(CharSequence charsequence, int i,
					int j, int k) {
			}

			public void onTextChanged(CharSequence charsequence, int i, int j,
					int k) {
			}
		});

		// fillData copies this provider onto every adapter it rebuilds, so search keeps working
		// after a note is deleted.
		notes.setFilterQueryProvider(new FilterQueryProvider() {
			public Cursor runQuery(CharSequence constraint) {
				// the adapter closes the cursor that the result replaces
				stopManagingCursor(notesCursor);
				return getDirectoryList(constraint);
			}
		});

		// started from the share function
		Intent intent = getIntent();

		String type = intent.getType();

		// A null MIME type means the activity was opened normally rather than through a share, so
		// setup ends here.
		if (type == null) {
			return;
		}

		// type != null
		if (type.startsWith("text/")) {
			// password is set
			if ((!stored_password.equals("null")) && (is_password_correct == false)
					&& is_setup_pw) {

				String note_body = intent
						.getStringExtra(Intent.EXTRA_TEXT);
				finish();
				Intent i = new Intent(this, Brain_loginActivity.class);
				i.putExtra("isaddshow", "isaddshow");
				i.putExtra("shared_string", note_body);
				startActivity(i);
			} else {
				String note_body = intent
						.getStringExtra(Intent.EXTRA_TEXT);
				finish();
				Intent i = new Intent(this, Brain_noteEdit.class);
				i.putExtra("shared_string", note_body);
				startActivityForResult(i, ACTIVITY_CREATE);
			}
		} else if (type.startsWith("image/")) {
		}
	}

	public void createNote() {

		finish();
		Intent i = new Intent(this, Brain_noteEdit.class);
		startActivityForResult(i, ACTIVITY_CREATE);

	}

	private void fillData() {
		// Get all of the notes from the database and create the item list
		notesCursor = mDbHelper.fetchAllNotes();
		startManagingCursor(notesCursor);

		// Column names and view ids pair up by position: title fills text1 and date fills date_row
		// in each note_row.
		String[] from = new String[] { Brain_notesdbAdapter.KEY_TITLE, Brain_notesdbAdapter.KEY_DATE };
		int[] to = new int[] { R.id.text1, R.id.date_row };

		SimpleCursorAdapter notes = new SimpleCursorAdapter(this,
				R.layout.note_row, notesCursor, from, to) {
			@Override
			public View getView(int pos, View inView, ViewGroup parent) {
				View v = super.getView(pos, inView, parent);
				Cursor c = getCursor();
				c.moveToPosition(pos);
				return v;
			}
		};
		// On the first call there is no earlier adapter and nothing is copied; later calls, such
		// as after a delete, carry the search provider over.
		if (this.notes != null) {
			notes.setFilterQueryProvider(this.notes.getFilterQueryProvider());
		}
		this.notes = notes;
		listViewTitle.setAdapter(notes);
		listViewTitle.setFastScrollEnabled(true);
		listViewTitle.setTextFilterEnabled(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(Menu.NONE, DELETE_ID, Menu.NONE, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case DELETE_ID:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// info.id is the _id of the long-pressed row; the list is then rebuilt so the deleted
			// note disappears.
			mDbHelper.deleteNote(info.id);
			fillData();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	// cursor for the list filter
	public Cursor getDirectoryList(CharSequence constraint) {
		Cursor cur;
		if (constraint == null || constraint.length() == 0) {
			cur = mDbHelper.fetchAllNotes();

		} else {
			cur = mDbHelper.searchNotes(constraint.toString());
		}
		return cur;
	}

	/**
	 * Same effect as the settings button listener, but finishes before starting the preferences
	 * screen.
	 */
	public void buttonSettingClicked(View target) {
		finish();
		Intent intent = new Intent(this, Brain_myPreferencesActivity.class);
		startActivity(intent);

	}

	// store whether the password was entered correctly
	private void setIsPasswordCorrect(boolean isPasswordCorrect) {
		SharedPreferences pref = getSharedPreferences("PREF_DEMO",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("IS_PASSWORD_CORRECT", isPasswordCorrect);
		edit.commit();
	}

	private Brain_notesdbAdapter mDbHelper;
	ImageView addnote;
	Cursor notesCursor;

	@Override
	public void onDestroy() {
		super.onDestroy();
		setIsPasswordCorrect(false);
		mDbHelper.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences pref = getSharedPreferences("PREF_DEMO",
				Activity.MODE_PRIVATE);
		String stored_password = pref.getString("PASSWORD", "null");
		Boolean is_password_correct = pref.getBoolean("IS_PASSWORD_CORRECT",
				false);

		SharedPreferences settings_pw = PreferenceManager
				.getDefaultSharedPreferences(this);
		Boolean is_setup_pw = settings_pw.getBoolean("is_setup_pw", false);

		// Login is skipped if any one holds: no password stored, already verified, or the feature
		// off. For example, a stored password with the flag false and setup true finishes this
		// activity and opens login.
		if ((stored_password.equals("null")) || is_password_correct
				|| (is_setup_pw == false)) {
			// nothing
		} else {
			finish();
			Intent i = new Intent(this, Brain_loginActivity.class);
			startActivity(i);
		}

		// Removes focus from the search box when returning to the list.
		editTextSearch.clearFocus();

	}

	@Override
	public void onBackPressed() {
		// Cleared before deciding, so leaving by either path requires the password next time.
		setIsPasswordCorrect(false);
		if (!isNeverClick) {
			showExitDialog();
			return;
		}
		super.onBackPressed();
	}

	private void showExitDialog() {

		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.prompts);
		dialog.setCancelable(false);

		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();

		DisplayMetrics popUpMatrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(popUpMatrics);

		// The dialog is sized from the screen; on a 1080 by 1920 display it becomes 972 by 921
		// pixels after truncation.
		int popupWidth = (int) (popUpMatrics.widthPixels * 0.90);
		int popupHeight = (int) (popUpMatrics.heightPixels * 0.48);

		Window window = dialog.getWindow();
		window.setLayout(popupWidth, popupHeight);

		dialog.getWindow().setAttributes(layoutParams);

		dialog.show();

		Button yesBtn = dialog
				.findViewById(R.id.dialog_button_yes);
		// Rating stores NEVER_RATE_THIS_APP so later back presses skip the dialog, then leaves.
		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateThisApp();
				SharedPreferences pref = getSharedPreferences("PREF_DEMO",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("NEVER_RATE_THIS_APP", true);
				edit.commit();
				finish();
			}
		});

		Button noBtn = dialog
				.findViewById(R.id.dialog_button_no);
		// Leaves without saving anything, so the dialog appears again on the next back press.
		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button neverBtn = dialog
				.findViewById(R.id.dialog_button_never);
		// Stores the same flag as the rating button but opens no store page.
		neverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences pref = getSharedPreferences("PREF_DEMO",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("NEVER_RATE_THIS_APP", true);
				edit.commit();
				finish();
			}
		});

	}

	/**
	 * Opens the store listing for this package through a market URI; if no app handles that
	 * scheme, it falls back to the web store page for the same package id.
	 */
	public void rateThisApp() {
		String packageName = getPackageName();
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + packageName));
		int flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
		goToMarket.addFlags(flags);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			String rateNowUrlLink = "http://play.google.com/store/apps/details?id="
					+ getPackageName();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(rateNowUrlLink)));
		}
	}

}

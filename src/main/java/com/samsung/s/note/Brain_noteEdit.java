/*
 * Edits one note. When a row id is known, it loads the note's title, body and background colour
 * from the Brain_notesdbAdapter database. It writes them back through saveState on pause, on
 * instance-state save and on an explicit save. mRowId decides between insert and update, colorStr
 * carries the chosen colour into each save, and the note cursor is held while the screen is open.
 * At the end of onCreate the loaded title and body are copied to the PREF_DEMO preferences, where
 * the revert dialog reads them back. A popup menu and the options menu offer copy, delete, revert
 * and share, and a nested EditText draws ruled lines under its text.
 */
package com.samsung.s.note;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.ads.AdView;
import com.samsung.s.note.Support.FacebookAdTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Brain_noteEdit extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; every load, save and delete in this screen goes
     * through it in between.
     */
    public Brain_notesdbAdapter mDbHelper;
    public EditText mTitleText;
    public  EditText mBodyText;
    /**
     * Row id of the note being edited; null or 0 means no row exists yet, so the next saveState
     * inserts instead of updating.
     */
    public Long mRowId;
    private TextView mDateText;
    /**
     * Formatted once per onCreate and written with every save, so a saved note carries the date of
     * the session in which it was last edited.
     */
    public static String curDate = "";

    /**
     * Set from the loaded body in populateFields; being static, it keeps the last loaded value
     * across instances of this screen.
     */
    public static String curText = "";

    /**
     * Cursor from fetchNote for an existing note; the activity manages it until a delete request
     * closes it and sets it to null.
     */
    private Cursor note;

    public static int numTitle = 1;
    Context context;
    ImageView color_,_save,more;

    public RelativeLayout rl;
    /**
     * Colour name stored with the note; a new note keeps YELLOW unless a colour is picked, and
     * populateFields replaces it with the stored value.
     */
    public String colorStr = "YELLOW";

    /**
     * Snapshot of the text as loaded, written to preferences in onCreate for the revert dialog;
     * both stay empty for a new note.
     */
    public String previousBody = "";
    public String previousTitle = "";

    private AdView adViewfile;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_edit_n);
        // FacebookAdTools is told whether the launching intent carried the isaddshow extra, and a
        // banner is loaded into the fbbanner_edit view.
        FacebookAdTools.full(getIntent().hasExtra("isaddshow"));
        FacebookAdTools.loadBanner(R.id.fbbanner_edit, this);

        // The adapter must be open before populateFields and any saveState call, all of which come
        // after this point.
        mDbHelper = new Brain_notesdbAdapter(this);
        mDbHelper.open();


        context = this;
        setTitle("");
        mTitleText = findViewById(R.id.title);
        mBodyText = findViewById(R.id.body);
        color_ = findViewById(R.id.color_);
        _save = findViewById(R.id._save);
        more=findViewById(R.id.more);

        color_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorDialog();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Popup anchored to the more button; it inflates menu_main and handles the same
                // item ids as onOptionsItemSelected.
                PopupMenu popup = new PopupMenu(Brain_noteEdit.this, more);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_copy:


                                // Only the body is copied, under the clip label note body; the
                                // title is left out.
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("note body", mBodyText.getText().toString());
                                clipboard.setPrimaryClip(clipData);

                                Toast.makeText(getApplicationContext(), R.string.toast_copied_to_clip_board, Toast.LENGTH_LONG).show();

                                return true;

                            case R.id.menu_delete:

                                // Releases the loaded cursor before the delete dialog, and stops
                                // managing it so that it is not requeried when the screen comes
                                // back. Deleting is offered only when a row id exists.
                                if (note != null) {
                                    stopManagingCursor(note);
                                    note.close();
                                    note = null;
                                }
                                if (mRowId != null) {
                                    showDeleteCustomDialog();
                                }
                                return true;

                            case R.id.menu_revert:
                                showRevertCustomDialog();
                                return true;

                            case R.id.menu_share:



                                // Shares only the body as plain text through the system chooser.
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, mBodyText.getText().toString());
                                startActivity(Intent.createChooser(sendIntent, "Share text using"));

                                return true;
                        }
                        return true;
                    }
                });

                popup.show();

            }
        });

        _save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saving before leaving lets the list show the current text. The onPause that
                // follows finish saves again, which updates the same row because saveState stored
                // the new id in mRowId.
                saveState();
                // Stores true under IS_PASSWORD_CORRECT before the list opens; onDestroy later
                // writes false.
                setIsPasswordCorrect(true);
                Intent i = new Intent(getApplicationContext(), Brain_noteList.class);
                startActivity(i);

                String title = mTitleText.getText().toString();
                String body = mBodyText.getText().toString();

                // blank sessions will not create a note in list view
                if (title.length() > 0 || body.length() > 0) {
                    Toast.makeText(getApplicationContext(), R.string.toast_note_saved, Toast.LENGTH_LONG).show();
                }

                finish();
            }
        });

        mDateText = findViewById(R.id.notelist_date);
        rl = findViewById(R.id.relative_layout_note_edit);

        // The pattern gives day, month and year separated by slashes, with no zero padding on day
        // or month.
        curDate = new SimpleDateFormat("d'/'M'/'y").format(new Date(System.currentTimeMillis()));

        mDateText.setText("" + curDate);

        // A restored state takes priority over the intent; the bundle holds _id as written by
        // onSaveInstanceState, which is null if no row existed then.
        mRowId = (savedInstanceState == null) ? null :
                (Long) savedInstanceState.getSerializable("_id");
        if (mRowId == null) {
            Bundle extras = getIntent().getExtras();
            // getLong returns 0 when extras exist but lack _id. Example: an intent carrying only
            // shared_string gives mRowId 0, populateFields loads nothing, and the first saveState
            // inserts a row and sets mRowId to its id.
            mRowId = extras != null ? extras.getLong("_id")
                    : null;
            try {
                // Text shared from another app becomes the initial body; a failure here is logged
                // and the body is left as it was.
                mBodyText.setText(getIntent().getStringExtra("shared_string"));
            } catch (Exception e) {
                Log.e("THL", "getStringExtra Err: " + e.getMessage());
            }

            Log.d("THL", "mRowId == null then mRowId = " + mRowId);
        }


        try
        {
            // Loading runs only after mRowId is settled; any exception while loading is logged and
            // the screen keeps whatever text it already had.
            populateFields();
        }catch (Exception e)
        {
            Log.e("THL", "populateFields() Err: " + e.getMessage());
        }



        // This runs after populateFields, so the stored values are the text as loaded from the
        // database. Each onCreate overwrites them, with empty strings for a new note.
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_DEMO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PREVIOUS_TITLE", previousTitle);
        editor.putString("PREVIOUS_BODY", previousBody);
        editor.commit();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving before putting the id lets a note inserted here place its new id in the bundle,
        // so a recreated screen updates that row instead of inserting a second one.
        saveState();
        outState.putSerializable("_id", mRowId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause persists the current text, so edits are kept when the screen is left without
        // using the save action.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.noteedit_menu, menu);
        return true;
    }

    /**
     * Handles the toolbar menu built from noteedit_menu; its copy, delete, revert and share
     * branches match the popup in onCreate, and it adds menu_color and menu_save.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_copy:
            {

                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("note body", mBodyText.getText().toString());
                clipboard.setPrimaryClip(clipData);

                Toast.makeText(context, R.string.toast_copied_to_clip_board, Toast.LENGTH_LONG).show();

                return true;
            }

            case R.id.menu_color:
            {


                showColorDialog();
                return true;
            }


            case R.id.menu_save:

            {
                // Same sequence as the save button: save, set the flag, open the list, show a
                // toast only for non-blank text, then finish.
                saveState();
                setIsPasswordCorrect(true);

                Intent i = new Intent(this, Brain_noteList.class);
                startActivity(i);

                String title = mTitleText.getText().toString();
                String body = mBodyText.getText().toString();

                // blank sessions will not create a note in list view
                if (title.length() > 0 || body.length() > 0) {
                    Toast.makeText(this, R.string.toast_note_saved, Toast.LENGTH_LONG).show();
                }

                finish();
                break;
            }


            case R.id.menu_delete:

                if (note != null) {
                    stopManagingCursor(note);
                    note.close();
                    note = null;
                }
                if (mRowId != null) {

                    showDeleteCustomDialog();
                }
                return true;

            case R.id.menu_revert:

                showRevertCustomDialog();
                return true;


            case R.id.menu_share:

            {
                // shares the note body through a chooser


                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, mBodyText.getText().toString());
                startActivity(Intent.createChooser(sendIntent, "Share text using"));

                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Inserts or updates one row from the current title, body, curDate and colorStr, and writes
     * nothing when both fields are empty. With mRowId null or 0 it calls createNote and keeps the
     * returned id only when it is positive, so a failed insert leaves mRowId unchanged and the
     * next call tries to insert again. Otherwise updateNote rewrites the existing row, and a false
     * result is only logged.
     */
    private void saveState() {
        String title = mTitleText.getText().toString();
        String body = mBodyText.getText().toString();

        Log.d("DEBUG", "Title =" + title + " ,body:" + body + ", curDate:" + curDate + ", mRowId: " + mRowId);

        // blank sessions will not create a note in list view
        if (title.length() > 0 || body.length() > 0) {

            if (title != null && body != null) {
                if (mRowId == null || mRowId == 0) {
                    long id = mDbHelper.createNote(title, body, curDate, colorStr);
                    if (id > 0) {
                        mRowId = id;
                    } else {
                        Log.e("saveState", "failed to create note");
                    }
                } else {
                    if (!mDbHelper.updateNote(mRowId, title, body, curDate, colorStr)) {
                        Log.e("saveState", "failed to update note");
                    }
                }
            }
        }
    }


    /**
     * Fills the editor from the row with id mRowId and sets the background from its stored colour;
     * with mRowId null or 0 it changes nothing.
     */
    private void populateFields() {

        Log.e("hiii", "" + curText);

        // only an existing note is loaded from the database
        if (mRowId != null && mRowId != 0) {




            // The reads below expect the cursor to be positioned on the row already; no move call
            // is made here.
            note = mDbHelper.fetchNote(mRowId);

            startManagingCursor(note);
            mTitleText.setText(note.getString(
                    note.getColumnIndexOrThrow("title")));
            mBodyText.setText(note.getString(
                    note.getColumnIndexOrThrow("body")));

            // Body and title are read again for curText and the revert snapshot, and colorStr
            // takes the stored value so later saves keep that colour.
            curText = note.getString(note.getColumnIndexOrThrow("body"));
            colorStr = note.getString(note.getColumnIndexOrThrow("color"));
            previousTitle = note.getString(note.getColumnIndexOrThrow("title"));
            previousBody = note.getString(note.getColumnIndexOrThrow("body"));


            // Any color name not listed below falls back to the yellow background.
            if (colorStr.equals("RED")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_red));
            } else if (colorStr.equals("ORANGE")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_orange));
            } else if (colorStr.equals("YELLOW")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_yellow));

            } else if (colorStr.equals("GREEN")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_green));
            } else if (colorStr.equals("BLUE")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            } else if (colorStr.equals("PURPLE")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_purple));
            } else if (colorStr.equals("WHITE")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_white));
            } else if (colorStr.equals("BROWN")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_brown));
            } else if (colorStr.equals("GREY")) {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_grey));
            } else {
                rl.setBackgroundColor(getResources().getColor(R.color.bg_yellow));

            }
        }
    }


    /**
     * Builds a standard AlertDialog whose delete button removes the row with id mRowId, shows a
     * toast and finishes the screen; its cancel button only dismisses.
     */
    private AlertDialog AskOption() {
        AlertDialog deleteDialog =

                new AlertDialog.Builder(this)
                        .setTitle(R.string.alertdialog_del_title)
                        .setMessage(R.string.alertdialog_del_message)
                        .setIcon(R.drawable.ic_delete_forever_black_18dp)

                        .setPositiveButton(R.string.alertdialog_btndelete, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                //your deleting code
                                mDbHelper.deleteNote(mRowId);
                                dialog.dismiss();

                                Toast.makeText(Brain_noteEdit.this,R.string.toast_note_deleted,Toast.LENGTH_LONG).show();

                                finish();
                            }

                        })

                        .setNegativeButton(R.string.alertdialog_btncancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }

                        })

                        .create();


        return deleteDialog;

    }


    /**
     * Shows the delete_dialog layout at full width, centred, on a transparent background. OK
     * deletes row mRowId, sets the flag, opens the list and finishes; cancel only closes the
     * dialog. Both callers show it only when mRowId is not null.
     */
    private void showDeleteCustomDialog() {


        final Dialog dialog = new Dialog(Brain_noteEdit.this, R.style.MyDialog);



        //setting custom layout to dialog
        dialog.setContentView(R.layout.delete_dialog);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView dialogButton = dialog.findViewById(R.id.dialog_button_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //your deleting code
                mDbHelper.deleteNote(mRowId);
                dialog.dismiss();

                Toast.makeText(Brain_noteEdit.this,R.string.toast_note_deleted,Toast.LENGTH_LONG).show();

                setIsPasswordCorrect(true);

                Intent i = new Intent(context, Brain_noteList.class);
                startActivity(i);
                finish();
            }
        });
        TextView dialogButtonCancel = dialog.findViewById(R.id.dialog_button_cancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Offers to restore the title and body loaded when the screen opened; restoring only changes
     * the fields, and the next saveState writes them to the database.
     */
    private void showRevertCustomDialog() {


        final Dialog dialog = new Dialog(Brain_noteEdit.this, R.style.MyDialog);

        //setting custom layout to dialog
        dialog.setContentView(R.layout.prompts_revert);

        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The window is 80% of the screen width and 60% of its height; on a 1080 by 1920 pixel
        // display that is 864 by 1152 pixels.
        dialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.8), (int) (displayMetrics.heightPixels * 0.6));
        dialog.getWindow().setAttributes(params);

        dialog.show();

        Button dialogButton = dialog.findViewById(R.id.dialog_button_ok_revert);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the snapshot written at the end of onCreate, so a revert returns to the
                // text as it was when this screen was created, even after several edits.
                SharedPreferences sharedPreferences = getSharedPreferences("PREF_DEMO", Context.MODE_PRIVATE);
                previousTitle = sharedPreferences.getString("PREVIOUS_TITLE", "");
                previousBody = sharedPreferences.getString("PREVIOUS_BODY", "");

                // An empty stored body means there is nothing to revert to, as with a new note, so
                // the fields stay as they are even if a title was stored.
                if (previousBody.equals(""))  // when there is no text in preferences then we do nothing
                {
                } else {
                    mTitleText.setText(previousTitle);
                    mBodyText.setText(previousBody);
                }
                dialog.dismiss();
            }
        });
        Button dialogButtonCancel = dialog.findViewById(R.id.dialog_button_cancel_revert);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Each colour button paints the layout and sets colorStr to a name that populateFields
     * recognises; the choice reaches the database only at the next saveState.
     */
    private void showColorDialog() {

        final Dialog dialog = new Dialog(Brain_noteEdit.this, R.style.MyDialog);

        //setting custom layout to dialog
        dialog.setContentView(R.layout.prompts_color);
        dialog.setCancelable(true);
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Both sides use the screen width, giving a square: 70% of a 1080 pixel width makes a 756
        // by 756 pixel dialog.
        dialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.7), (int) (displayMetrics.widthPixels * 0.7));
        dialog.getWindow().setAttributes(params);
        dialog.show();

        ImageButton red = dialog.findViewById(R.id.img_btn_color_red);
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rl.setBackgroundColor(getResources().getColor(R.color.bg_red));

                colorStr = "RED";
                dialog.dismiss();
            }
        });
        ImageButton orange = dialog.findViewById(R.id.img_btn_color_orange);
        orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rl.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                colorStr = "ORANGE";
                dialog.dismiss();
            }
        });
        ImageButton yellow = dialog.findViewById(R.id.img_btn_color_yellow);
        yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rl.setBackgroundColor(getResources().getColor(R.color.bg_yellow));
                colorStr = "YELLOW";
                dialog.dismiss();
            }
        });
        ImageButton green = dialog.findViewById(R.id.img_btn_color_green);
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rl.setBackgroundColor(getResources().getColor(R.color.bg_green));
                colorStr = "GREEN";
                dialog.dismiss();
            }
        });
        ImageButton blue = dialog.findViewById(R.id.img_btn_color_blue);
        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rl.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                colorStr = "BLUE";
                dialog.dismiss();
            }
        });
        ImageButton purple = dialog.findViewById(R.id.img_btn_color_purple);
        purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rl.setBackgroundColor(getResources().getColor(R.color.bg_purple));
                colorStr = "PURPLE";
                dialog.dismiss();
            }
        });
        ImageButton white = dialog.findViewById(R.id.img_btn_color_white);
        white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rl.setBackgroundColor(getResources().getColor(R.color.bg_white));
                colorStr = "WHITE";
                dialog.dismiss();
            }
        });
        ImageButton brown = dialog.findViewById(R.id.img_btn_color_brown);
        brown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rl.setBackgroundColor(getResources().getColor(R.color.bg_brown));
                colorStr = "BROWN";
                dialog.dismiss();
            }
        });

        ImageButton grey = dialog.findViewById(R.id.img_btn_color_grey);
        grey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rl.setBackgroundColor(getResources().getColor(R.color.bg_grey));
                colorStr = "GREY";
                dialog.dismiss();
            }
        });


    }


    /**
     * EditText that draws a horizontal line under each row, covering as many rows as fit its
     * height or as many as the text has, whichever is more.
     */
    public static class LineEditText extends AppCompatEditText {

        private Rect mRect;
        private Paint mPaint;

        public LineEditText(Context context, AttributeSet attrs) {

            super(context, attrs);

            mRect = new Rect();

            mPaint = new Paint();

            // Lines are drawn in the bg_white colour resource.
            mPaint.setColor(this.getResources().getColor(R.color.bg_white));

        }

        @Override
        public void onDraw(Canvas canvas) {

            // Example: height 600 and line height 50 give 12 lines; text with 15 lines raises the
            // count to 15, so every text row is underlined too.
            int count = getHeight() / getLineHeight();
            if (getLineCount() > count) {
                count = getLineCount();
            }

            Rect r = mRect;
            Paint paint = mPaint;
            // getLineBounds fills r with the first line's bounds and returns its baseline; each
            // line is drawn one pixel below a baseline, and the baseline then moves down by one
            // line height.
            int baseline = getLineBounds(0, r);

            for (int i = 0; i < count; i++) {

                canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);

                baseline += getLineHeight();

                super.onDraw(canvas);

            }

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setIsPasswordCorrect(true);
        Intent intent = new Intent(this, Brain_noteList.class);
        startActivity(intent);
    }


    /**
     * Uses commit, so the flag is written before this method returns and before the next screen is
     * started.
     */
    public void setIsPasswordCorrect(boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_DEMO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IS_PASSWORD_CORRECT", value);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        // Stores false under IS_PASSWORD_CORRECT and then closes the adapter opened in onCreate.
        super.onDestroy();
        this.setIsPasswordCorrect(false);
        mDbHelper.close();
    }
}

/*
 * Runs the settings screen built from R.xml.preferences. Its click listeners rate the app, open
 * the developer's store page, export and import the notes database, and set the app password. One
 * Brain_notesdbAdapter is opened in onCreate and closed in onDestroy. The export and import
 * listeners use it to count notes: export runs only when there is at least one note, and import
 * asks for confirmation first when notes exist. Setting a password stores only the digest from
 * Brain_passwordtoken under PASSWORD in PREF_DEMO, the value the login screen checks. Pressing
 * back marks IS_PASSWORD_CORRECT true and returns to the note list.
 */
package com.samsung.s.note;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.samsung.s.note.Support.FacebookAdTools;

public class Brain_myPreferencesActivity extends PreferenceActivity {

    ListPreference m_updateList;
    private Toolbar toolbar;
    public Brain_notesdbAdapter mDbHelper;
    DbExportImport dbExportImport;

    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Holds the activity for the anonymous listeners below, where this refers to the listener
     * rather than the activity.
     */
    Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // The shared interstitial is shown only if it exists and has finished loading. Otherwise
        // nothing happens. The same check guards the import and password listeners.
        if(FacebookAdTools.fbinterstitialAd != null && FacebookAdTools.fbinterstitialAd.isAdLoaded()){
            FacebookAdTools.fbinterstitialAd.show();
        }

        dbExportImport = new DbExportImport();
        // Opened once here and reused by the export and import listeners to count notes; closed
        // in onDestroy.
        mDbHelper = new Brain_notesdbAdapter(this);
        // Must be opened before any listener calls numberOfNotes. onDestroy closes it.
        mDbHelper.open();

        // Same request as the login screen. The result is handled in onRequestPermissionsResult
        // with the same request code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
        Preference  rate_us =  findPreference("rate");
        rate_us.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The store page is built from the running app's package name, so it follows
                // whatever package the build has.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getApplication().getPackageName())));
                return true;

            }
        });

        Preference more_app = findPreference("more_app");
        more_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference pref)
            {
                String url = "https://play.google.com/store/apps/developer?id=Example+Developer&hl=en";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
        });


        Preference exportdb = findPreference("exportdb");
        exportdb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Zero notes skip exportDb_new and show the no-notes toast. Otherwise the boolean
                // it returns picks the success or error toast.
                int numberOfNotes = mDbHelper.numberOfNotes();
                boolean exportOk = false;
                if (numberOfNotes > 0) {
                    exportOk = dbExportImport.exportDb_new(context);
                    if (exportOk) {
                        Toast.makeText(context,R.string.toast_db_exported, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context,R.string.toast_db_export_error, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context,R.string.toast_db_export_no_notes, Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });

        Preference importdb = findPreference("importdb");
        importdb.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                boolean importOk;
                int numberOfNotes = mDbHelper.numberOfNotes();
                if(FacebookAdTools.fbinterstitialAd != null && FacebookAdTools.fbinterstitialAd.isAdLoaded()){
                    FacebookAdTools.fbinterstitialAd.show();
                }
                // With notes present the import waits for confirmation in
                // showImportDbCustomDialog, which shows the count. With none, the import runs at
                // once.
                if (numberOfNotes > 0) {
                    // show warning message here
                    showImportDbCustomDialog(numberOfNotes);
                } else {
                    importOk = dbExportImport.importIntoDb_new(context);
                    if (importOk) {
                        Toast.makeText(context,R.string.toast_db_imported, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context,R.string.toast_db_import_error, Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });

        Preference setup_pw = findPreference("setup_pw");
        setup_pw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if(FacebookAdTools.fbinterstitialAd != null && FacebookAdTools.fbinterstitialAd.isAdLoaded()){
                    FacebookAdTools.fbinterstitialAd.show();
                }
                // Returns true so the click counts as handled and no default preference action
                // follows.
                showSetupPasswordCustomDialog();
                return true;
            }
        });
    }

    @Nullable
    protected View onCreateView(ViewGroup parent) {

        Resources resources = context.getResources();
        LinearLayout layout = null;
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.rowheight)));

        return null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant the screen restarts with its original intent; on denial or an empty result it
        // stays, so the settings that need no storage can still be used.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // A granted request restarts the screen with its original intent. A denial, or an
            // empty result from a cancelled request, leaves it open for the settings that do not
            // need storage.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

         finish();
                startActivity(getIntent());
            }
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes the screen. IS_PASSWORD_CORRECT is then set to true, the
        // same flag the login screen sets on a correct password, before the note list is started.
        super.onBackPressed();
        setIsPasswordCorrect(true);
        startActivity(new Intent(Brain_myPreferencesActivity.this, Brain_noteList.class));
        finish();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the adapter opened in onCreate.
        mDbHelper.close();
    }


    /**
     * Shows the password dialog with two fields. OK validates them and saves a digest. Cancel
     * closes without saving.
     */
    public void showSetupPasswordCustomDialog() {
        final Dialog dialog = new Dialog(Brain_myPreferencesActivity.this, R.style.MyDialog);
        dialog.setContentView(R.layout.password_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This later setCancelable(true) is the one in effect, so back or a tap outside closes the
        // dialog without saving.
        dialog.setCancelable(true);
        dialog.show();

        final EditText editText = dialog.findViewById(R.id.edit_text_password);
        final EditText editTextReenterPassword = dialog.findViewById(R.id.edit_text_reenter_password);

        final TextView textViewError = dialog.findViewById(R.id.text_view_error_setup_pw);
        TextView dialogButtonOkSetupPw = dialog.findViewById(R.id.dialog_button_ok_setup_pw);
        dialogButtonOkSetupPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean  actionOk = false;
                // Length must be 4 to 15 characters inclusive. For example, "abc" (3) or a
                // 16-character entry shows set_pw_error_1 and leaves the dialog open.
                if ( editText.getText().toString().length() < 4 || editText.getText().toString().length() > 15) {
                    textViewError.setText(R.string.set_pw_error_1);
                } else if (! editText.getText().toString().equals(editTextReenterPassword.getText().toString())) {
                    textViewError.setText(R.string.set_pw_error_2);
                } else {
                    actionOk = true;
                }
                // Only the digest is saved, and commit writes it at once. The typed text is then
                // passed to the confirmation dialog and displayed there.
                if (actionOk) {
                    String text = "App password is set";
                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    String input = editText.getText().toString();
                    String digest = Brain_passwordtoken.makeDigest(input);
                    SharedPreferences myPrefs = getSharedPreferences("PREF_DEMO", MODE_PRIVATE);
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putString("PASSWORD", digest);
                    editor.commit();
                    dialog.dismiss();
                    showSetupPasswordAlreadyCustomDialog(input);
                }
            }
        });

        TextView dialogButtonCancelSetupPw = dialog.findViewById(R.id.dialog_button_cancel_setup_pw);
        dialogButtonCancelSetupPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the password that was just set, in a dialog sized from the display.
     */
    public void showSetupPasswordAlreadyCustomDialog(String password) {
        final Dialog dialogPwAlready = new Dialog(Brain_myPreferencesActivity.this, R.style.MyDialog);
        dialogPwAlready.setContentView(R.layout.prompts_setup_password_ok);
        dialogPwAlready.setCancelable(false);
        WindowManager.LayoutParams p = dialogPwAlready.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Window window = dialogPwAlready.getWindow();
        // The dialog is sized to 80% of the screen width and 50% of its height. On a 1080 by 2400
        // display that is 864 by 1200 pixels.
        window.setLayout((int) (width * 0.80),
                (int) (height * 0.50));

        dialogPwAlready.getWindow().setAttributes(p);

        TextView textViewPassword = dialogPwAlready.findViewById(R.id.text_view_already_setup_password_password);
        textViewPassword.setText(password);
        dialogPwAlready.show();

        Button dialogButtonOkSetupPwAlready = dialogPwAlready.findViewById(R.id.dialog_button_ok_setup_password_already);
        dialogButtonOkSetupPwAlready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPwAlready.dismiss();
            }
        });
    }

    /**
     * Warns before importing over existing notes. The message is built as text_1, a space, the
     * count, a space and text_2, so 12 notes gives text_1 + " 12 " + text_2.
     */
    public void showImportDbCustomDialog (int numberOfNotes) {
        final Dialog dialogImportDb = new Dialog(Brain_myPreferencesActivity.this, R.style.MyDialog);
        dialogImportDb.setContentView(R.layout.import_dialog);
        dialogImportDb.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogImportDb.getWindow().setGravity(Gravity.CENTER);
        dialogImportDb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogImportDb.setCancelable(true);

        TextView tvImportDBText = dialogImportDb.findViewById(R.id.tvImportDBText);
        tvImportDBText.setText(getString(R.string.diag_import_db_text_1)
                + " " + numberOfNotes + " "
                + getString(R.string.diag_import_db_text_2));
        dialogImportDb.show();

        TextView dialogButtonOkImportDb = dialogImportDb.findViewById(R.id.dialog_button_ok_import_db);
        dialogButtonOkImportDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The import runs only on OK. The dialog is dismissed whether it succeeds or
                // fails, after the matching toast.
                boolean importOk = dbExportImport.importIntoDb_new(context);
                if (importOk) {
                    Toast.makeText(context,R.string.toast_db_imported, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context,R.string.toast_db_import_error, Toast.LENGTH_LONG).show();
                }
                dialogImportDb.dismiss();
            }
        });

        TextView dialogButtonCancelImportDb = dialogImportDb.findViewById(R.id.dialog_button_cancel_import_db);
        dialogButtonCancelImportDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without importing.
                dialogImportDb.dismiss();
            }
        });
    }

    /**
     * Writes the same IS_PASSWORD_CORRECT key in PREF_DEMO as the login screen, using the same
     * synchronous commit.
     */
    private void setIsPasswordCorrect(boolean isPasswordCorrect) {
        SharedPreferences pref = getSharedPreferences("PREF_DEMO", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_PASSWORD_CORRECT", isPasswordCorrect);
        editor.commit();
    }
}

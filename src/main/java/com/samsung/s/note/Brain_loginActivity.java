/*
 * Serves as the app's password gate. It stores the typed password in the IS_PASSWORD_CORRECT flag,
 * then opens the note editor or the note list. onCreate shows the ads and asks for storage
 * permission. Login then checks the input against the stored PASSWORD value in the PREF_DEMO
 * preferences. If the check passes, it writes IS_PASSWORD_CORRECT as true and opens either the
 * editor, when another app shared text, or the note list. The word BackUpDB does not log in. It
 * shows a button that exports the database through DbExportImport.
 */
package com.samsung.s.note;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.samsung.s.note.Support.FacebookAdTools;

public class Brain_loginActivity extends AppCompatActivity{

    /**
     * Request code used when opening the editor with shared text.
     */
    private static final int ACTIVITY_CREATE=0;
    /**
     * Matched in onRequestPermissionsResult to pick out the storage request made in onCreate.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    EditText editTextLoginPassword;
    Button btnBackUpDB;
    DbExportImport dbExportImport;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        // Only the presence of the isaddshow extra on the launching intent is passed, not its
        // value.
        FacebookAdTools.full(getIntent().hasExtra("isaddshow"));
        FacebookAdTools.loadNativeAd(R.id.native_ad_container_login,Brain_loginActivity.this);

        editTextLoginPassword = findViewById(R.id.edit_text_login_password);

        btnBackUpDB = findViewById(R.id.dialog_button_backup_db_login);
        // Stays hidden until Login sees the BackUpDB entry. INVISIBLE keeps its space in the
        // layout, so showing it does not shift other views.
        btnBackUpDB.setVisibility(View.INVISIBLE);

        dbExportImport = new DbExportImport();

        // The permission is requested only when not yet granted. The result comes back in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }





    /**
     * Takes a View so it can serve as a click handler. Each path writes IS_PASSWORD_CORRECT: true
     * only when the password check passes, false for the BackUpDB entry and for any other input.
     */
    public void Login(View view) {
        String passwordEnteredByUser = editTextLoginPassword.getText().toString();
        SharedPreferences myPrefs = getSharedPreferences("PREF_DEMO", MODE_PRIVATE);
        // If no password has been saved, the literal string "null" is passed to validate as the
        // stored value.
        String passwordSaved = myPrefs.getString("PASSWORD","null");
        if  (Brain_passwordtoken.validate(passwordEnteredByUser, passwordSaved)) {
            setIsPasswordCorrect(true);
            Bundle extras = this.getIntent().getExtras();
            // Text shared from another app opens the editor with it; the ad flag alone opens the
            // list.
            if (extras != null && extras.containsKey("shared_string")) {
                String value = extras.getString("shared_string");
                // This screen finishes before the next one starts, so pressing back there does not
                // return to the login.
                this.finish();
                Intent intent = new Intent(this,Brain_noteEdit.class);
                intent.putExtra("shared_string",value);
                //noinspection deprecation
                startActivityForResult(intent, ACTIVITY_CREATE);
            } else {
                this.finish();
                Intent intent= new Intent(getApplicationContext(), Brain_noteList.class);
                // The note list is opened with the isaddshow extra, the same extra this screen
                // reads in onCreate.
                intent.putExtra("isaddshow",("addshow"));
                startActivity(intent);
            }
        } else if (passwordEnteredByUser.equals("BackUpDB")) {
            btnBackUpDB.setVisibility(View.VISIBLE);
            setIsPasswordCorrect(false);
        } else {
            btnBackUpDB.setVisibility(View.INVISIBLE);
            setIsPasswordCorrect(false);
            Toast.makeText(this,R.string.toast_login_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * commit writes the flag to PREF_DEMO at once, before the next activity starts and reads it.
     */
    private void setIsPasswordCorrect(boolean isPasswordCorrect) {
        SharedPreferences pref = getSharedPreferences("PREF_DEMO", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("IS_PASSWORD_CORRECT", isPasswordCorrect);
        editor.commit();
    }

    public void backUpDBClicked(View view) {
        // The export result is ignored here. Unlike the settings screen, no toast reports success
        // or failure.
        dbExportImport.exportDb_new(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant the activity restarts with its original intent so onCreate runs again with the
        // permission. A denial, or an empty result from a cancelled request, leaves the screen
        // open so the user can still log in.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.finish();
                startActivity(getIntent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back leaves the login the default way.
        super.onBackPressed();
    }
}

/*
 * Drives the settings, password, login, backup and rating flows under Robolectric through Screens,
 * in the same way NotesTest drives the notes. Settings rows are clicked by preference key, dialogs
 * are filled and their buttons pressed, and each started intent is followed with Screens.next.
 * lockAndReopen is the setup shared by the locked-app tests: it turns the lock on with a password,
 * leaves the app and relaunches it, so the login screen comes first. Backup checks look at the
 * file exportDb_new writes and at the note count in the database the test opens.
 */
package com.samsung.s.note;

import static com.samsung.s.note.Screens.click;
import static com.samsung.s.note.Screens.dialog;
import static com.samsung.s.note.Screens.text;
import static com.samsung.s.note.Screens.titles;
import static com.samsung.s.note.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.samsung.s.note.Support.FacebookAdTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Screens screens = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Seeds and counts notes alongside the screens.
     */
    private final Brain_notesdbAdapter db = new Brain_notesdbAdapter(app).open();

    private Brain_myPreferencesActivity settings(Brain_noteList list) {
        click(list.findViewById(R.id.button_setting));
        return screens.next(list, Brain_myPreferencesActivity.class);
    }

    /** Clicks the row of the preference with this key. */
    private static void clickPreference(Brain_myPreferencesActivity settings, String key) {
        ListView rows = settings.getListView();
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are the Preference objects themselves, so identity with
            // findPreference locates the row, and clicking that row runs the preference's click
            // handling as a tap would.
            if (adapter.getItem(i) == settings.findPreference(key)) {
                rows.performItemClick(null, i, adapter.getItemId(i));
                Screens.idle();
                return;
            }
        }
        // A missing key fails the test instead of clicking nothing.
        throw new AssertionError("no preference " + key);
    }

    /** Types the password twice into the set-password dialog and presses OK; returns the error. */
    private static String setPassword(String password, String again) {
        // Works on whatever dialog opened last, which must be the set-password dialog.
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit_text_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.edit_text_reenter_password)).setText(again);
        click(dialog, R.id.dialog_button_ok_setup_pw);
        // The caller reads the error that a rejected entry leaves in the dialog, and the same
        // dialog can then be filled again.
        return text(dialog.findViewById(R.id.text_view_error_setup_pw));
    }

    private Brain_loginActivity login(Brain_loginActivity login, String password) {
        ((EditText) login.findViewById(R.id.edit_text_login_password)).setText(password);
        click(login.findViewById(R.id.button_login));
        // Returns the same screen so that callers can pass it straight to Screens.next.
        return login;
    }

    /** Ticks the lock and sets the password, then leaves the app by Back and opens it again. */
    private Brain_loginActivity lockAndReopen(String password) {
        Brain_myPreferencesActivity settings = settings(screens.launchApp());
        clickPreference(settings, "is_setup_pw");
        clickPreference(settings, "setup_pw");
        setPassword(password, password);
        settings.onBackPressed();
        Brain_noteList list = screens.next(settings, Brain_noteList.class);
        list.onBackPressed();
        // Back on the list first asks for a rating; answering no finishes the list, which leaves
        // the app.
        click(dialog(), R.id.dialog_button_no);
        assertTrue(list.isFinishing());
        // A fresh launch with the lock on starts the login screen instead of showing the notes.
        return screens.next(screens.launchApp(), Brain_loginActivity.class);
    }

    /** Refuses the screen's storage permission request, as a user or the platform does. */
    private static void deny(Activity screen) {
        // Answers the last permission request with a single denial, as the platform reports one.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
    }

    private void deleteAll() {
        Cursor notes = db.fetchAllNotes();
        while (notes.moveToNext()) {
            // Column 0 is the note id.
            db.deleteNote(notes.getLong(0));
        }
        notes.close();
    }

    private File backup() {
        // Must match the name that DbExportImport writes under the app's external files directory.
        return new File(app.getExternalFilesDir(null), "notes_backup.db");
    }

    @Test
    public void settingsOpensFromTheListAndBackReturns() {
        Brain_myPreferencesActivity settings = settings(screens.launchApp());
        // Each of these keys must exist on the settings screen.
        for (String key : new String[] {"rate", "more_app", "exportdb", "importdb", "setup_pw", "is_setup_pw"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        deny(settings);
        // A refused storage permission must not close settings.
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        screens.next(settings, Brain_noteList.class);
    }

    @Test
    public void passwordNeedsFourToFifteenEqualCharacters() {
        Brain_myPreferencesActivity settings = settings(screens.launchApp());
        clickPreference(settings, "setup_pw");
        String tooShort = settings.getString(R.string.set_pw_error_1);
        // Three and sixteen characters both give the length error, so 4 to 15 is the accepted
        // range; unequal entries give the second error.
        assertEquals(tooShort, setPassword("abc", "abc"));
        assertEquals(tooShort, setPassword("abcdefghijklmnop", "abcdefghijklmnop"));
        assertEquals(settings.getString(R.string.set_pw_error_2), setPassword("abcd", "abce"));
        Dialog entry = dialog();
        // Fifteen equal characters are accepted: the entry dialog closes, a second dialog shows
        // the password, and the preferences hold its makeDigest value instead of the text.
        setPassword("abcdefghijklmno", "abcdefghijklmno");
        assertFalse(entry.isShowing());
        assertEquals("abcdefghijklmno", text(dialog().findViewById(R.id.text_view_already_setup_password_password)));
        assertTrue(dialog().isShowing());
        assertEquals(Brain_passwordtoken.makeDigest("abcdefghijklmno"),
                app.getSharedPreferences("PREF_DEMO", Context.MODE_PRIVATE).getString("PASSWORD", null));
    }

    @Test
    public void lockedAppAsksForThePasswordFirst() {
        Brain_loginActivity login = lockAndReopen("secret");
        deny(login);
        assertFalse(login.isFinishing());
        // A wrong password gives the failure toast.
        login(login, "wrong");
        assertEquals(app.getString(R.string.toast_login_failed), toast());

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "locked text");
        // Text shared while the app is locked goes through login first and then reaches the
        // editor.
        Activity receiver = screens.launch(Brain_noteList.class, send);
        Brain_loginActivity sharedLogin = login(screens.next(receiver, Brain_loginActivity.class), "secret");
        Brain_noteEdit editor = screens.next(sharedLogin, Brain_noteEdit.class);
        assertEquals("locked text", editor.mBodyText.getText().toString());

        // The first login screen still accepts the right password afterwards and opens the list.
        Brain_noteList list = screens.next(login(login, "secret"), Brain_noteList.class);
        assertFalse(list.isFinishing());

        // An intent with only the isaddshow extra must also lead to the list after login.
        Intent adFlagOnly = new Intent(app, Brain_loginActivity.class).putExtra("isaddshow", "isaddshow");
        screens.next(login(screens.launch(Brain_loginActivity.class, adFlagOnly), "secret"), Brain_noteList.class);
    }

    @Test
    public void exportWritesTheBackupOnlyWithNotes() {
        Brain_myPreferencesActivity settings = settings(screens.launchApp());
        clickPreference(settings, "exportdb");
        assertEquals(app.getString(R.string.toast_db_export_no_notes), toast());
        // With no notes, nothing is written.
        assertFalse(backup().exists());

        db.createNote("One", "1", "1/1/25", "RED");
        clickPreference(settings, "exportdb");
        assertEquals(app.getString(R.string.toast_db_exported), toast());
        assertTrue(backup().length() > 0);

        backup().delete();
        // A directory at the backup path makes opening the output stream fail, so exportDb_new
        // returns false and the error toast shows.
        backup().mkdirs();
        clickPreference(settings, "exportdb");
        assertEquals(app.getString(R.string.toast_db_export_error), toast());
    }

    @Test
    public void importPutsTheBackupsNotesInPlaceOfTheCurrentOnes() {
        Brain_myPreferencesActivity settings = settings(screens.launchApp());
        clickPreference(settings, "importdb");
        // No backup file exists yet, so import reports an error.
        assertEquals(app.getString(R.string.toast_db_import_error), toast());

        db.createNote("A", "a", "1/1/25", "RED");
        db.createNote("B", "b", "1/1/25", "RED");
        db.createNote("C", "c", "1/1/25", "RED");
        clickPreference(settings, "exportdb");
        deleteAll();
        // With no current notes, the import runs without asking and restores all three.
        clickPreference(settings, "importdb");
        assertEquals(app.getString(R.string.toast_db_imported), toast());
        assertEquals(3, db.numberOfNotes());

        deleteAll();
        db.createNote("X", "x", "1/1/25", "RED");
        db.createNote("Y", "y", "1/1/25", "RED");
        clickPreference(settings, "importdb");
        // With notes present, a confirm dialog first states how many would be replaced; cancel
        // leaves both.
        assertTrue(text(dialog().findViewById(R.id.tvImportDBText)).contains(" 2 "));
        click(dialog(), R.id.dialog_button_cancel_import_db);
        assertEquals(2, db.numberOfNotes());
        clickPreference(settings, "importdb");
        // OK deletes the current notes and recreates the backup's notes in its row order, so the
        // list shows A,B,C.
        click(dialog(), R.id.dialog_button_ok_import_db);
        assertEquals(app.getString(R.string.toast_db_imported), toast());
        settings.onBackPressed();
        assertEquals("A,B,C", titles(screens.next(settings, Brain_noteList.class)));
    }

    @Test
    public void backupWordOnTheLoginScreenShowsTheBackupButton() {
        db.createNote("Saved", "s", "1/1/25", "RED");
        Brain_loginActivity login = lockAndReopen("secret");
        View backupButton = login.findViewById(R.id.dialog_button_backup_db_login);
        // The backup button stays hidden until the word BackUpDB is typed as the password.
        assertEquals(View.INVISIBLE, backupButton.getVisibility());
        login(login, "BackUpDB");
        assertEquals(View.VISIBLE, backupButton.getVisibility());
        click(backupButton);
        // The note seeded first makes the written backup non-empty.
        assertTrue(backup().length() > 0);
    }

    @Test
    public void storePreferencesOpenTheStorePages() {
        Brain_myPreferencesActivity settings = settings(screens.launchApp());
        clickPreference(settings, "rate");
        // Rate opens the app's store page with ACTION_VIEW; more_app opens the developer's page.
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.samsung.s.note", rate.getDataString());
        clickPreference(settings, "more_app");
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void backOnTheListAsksForARatingUntilYesOrNever() {
        Brain_noteList list = screens.launchApp();
        list.onBackPressed();
        // No finishes the list.
        click(dialog(), R.id.dialog_button_no);
        assertTrue(list.isFinishing());

        list = screens.launchApp();
        list.onBackPressed();
        click(dialog(), R.id.dialog_button_yes);
        // Yes opens the app's market page.
        Intent market = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.samsung.s.note", market.getDataString());

        // After yes, Back no longer asks.
        assertBackLeavesWithoutAsking();
    }

    @Test
    public void neverStopsTheRatingPrompt() {
        Brain_noteList list = screens.launchApp();
        list.onBackPressed();
        click(dialog(), R.id.dialog_button_never);
        assertTrue(list.isFinishing());
        // Never finishes the list without starting any activity.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertBackLeavesWithoutAsking();
    }

    private void assertBackLeavesWithoutAsking() {
        Brain_noteList list = screens.launchApp();
        // Keeps the latest dialog, so a newly shown prompt would change what dialog() returns.
        Dialog asked = dialog();
        list.onBackPressed();
        assertEquals(asked, dialog());
        assertTrue(list.isFinishing());
    }

    @Test
    public void everyScreenRunsWithTheAdStandInAndShowsNoAd() {
        Brain_loginActivity login = lockAndReopen("secret");
        // loadNativeAd hides the container while isAdLoaded is false, which is the case on the
        // login screen.
        assertEquals(View.GONE, login.findViewById(R.id.native_ad_container_login).getVisibility());
        // Cleared so the check below sees only an interstitial created by the list's ad load;
        // loadInterstitial creates one only after full(true).
        FacebookAdTools.fbinterstitialAd = null;
        Brain_noteList list = screens.next(login(login, "secret"), Brain_noteList.class);
        // The banner container holds exactly the AdView that loadBanner added.
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.fbbanner_notlist)).getChildCount());
        assertFalse(FacebookAdTools.fbinterstitialAd.isAdLoaded());
        click(list.findViewById(R.id.addnotebutton));
        Brain_noteEdit editor = screens.next(list, Brain_noteEdit.class);
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.fbbanner_edit)).getChildCount());
        // Settings opened directly with an empty intent must not finish itself.
        assertFalse(screens.launch(Brain_myPreferencesActivity.class, new Intent()).isFinishing());
    }
}

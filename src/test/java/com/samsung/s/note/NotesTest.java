/*
 * Drives the notes screens under Robolectric through Screens. Each test seeds notes through the
 * database adapter, launches the list, clicks or types, and follows each started intent with
 * Screens.next to the screen that comes after. It then checks what the screens show (row titles,
 * field text, background colour, toasts, dialogs) and the stored rows, read back through the same
 * adapter. pick and pickMore reach the editor's action-bar and popup menus, and search waits for
 * the list's asynchronous filter. Each action is followed by idle, so posted dialogs and toasts
 * exist before any assertion.
 */
package com.samsung.s.note;

import static com.samsung.s.note.Screens.click;
import static com.samsung.s.note.Screens.dialog;
import static com.samsung.s.note.Screens.idle;
import static com.samsung.s.note.Screens.text;
import static com.samsung.s.note.Screens.titles;
import static com.samsung.s.note.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * Keeps the controller of each launched activity so next can pause, stop and destroy the
     * screen a test leaves; one instance per test.
     */
    private final Screens screens = new Screens();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Day, month and year joined by slashes without leading zeros: the form the editor shows for a
     * new note's date and stores with it.
     */
    private final String today = new SimpleDateFormat("d'/'M'/'y").format(new Date());

    /**
     * Opened once per test; seeds notes and reads back what the screens stored.
     */
    private final Brain_notesdbAdapter db = new Brain_notesdbAdapter(app).open();

    private void store(String title, String body, String color) {
        // Every seeded note gets the fixed date 1/1/25, which listShowsEveryNoteWithItsDate
        // expects to see on the row.
        db.createNote(title, body, "1/1/25", color);
    }

    /** Picks an item of the editor's action-bar menu. */
    static void pick(Brain_noteEdit editor, int id) {
        // The editor's own onCreateOptionsMenu fills this menu, so findItem returns the item the
        // activity would really receive; idle then runs any dialog or toast it posted.
        Menu menu = new RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        editor.onOptionsItemSelected(menu.findItem(id));
        idle();
    }

    /** Opens the editor's "more" popup and picks one of its items. */
    static void pickMore(Brain_noteEdit editor, int id) {
        click(editor.findViewById(R.id.more));
        // Robolectric records the latest popup instead of showing it, so the item is picked by
        // calling its click listener directly.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        idle();
    }

    private Brain_noteEdit openRow(Brain_noteList list, int position) {
        ListView rows = list.listViewTitle;
        // Passing the adapter's item id makes the list's listener see the same id that a real tap
        // on that row gives.
        rows.performItemClick(null, position, rows.getAdapter().getItemId(position));
        return screens.next(list, Brain_noteEdit.class);
    }

    private Brain_noteEdit newNote(Brain_noteList list) {
        click(list.findViewById(R.id.addnotebutton));
        return screens.next(list, Brain_noteEdit.class);
    }

    private Brain_noteList save(Brain_noteEdit editor, String title, String body) {
        editor.mTitleText.setText(title);
        editor.mBodyText.setText(body);
        // The save button is expected to finish the editor and start the list, which next checks
        // before returning it.
        click(editor.findViewById(R.id._save));
        return screens.next(editor, Brain_noteList.class);
    }

    private int background(Brain_noteEdit editor) {
        // The cast holds only while the editor paints its background as a plain colour.
        return ((ColorDrawable) editor.rl.getBackground()).getColor();
    }

    @Test
    public void listShowsEveryNoteWithItsDate() {
        store("Groceries", "milk", "RED");
        store("Ideas", "a book", "BLUE");
        Brain_noteList list = screens.launchApp();
        assertEquals("Groceries,Ideas", titles(list));
        ListView rows = list.listViewTitle;
        // Row 1 is Ideas; its date view shows the stored date unchanged.
        assertEquals("1/1/25", text(rows.getAdapter().getView(1, null, rows).findViewById(R.id.date_row)));
    }

    @Test
    public void newNotesAreSavedWithTheButtonAndTheActionBar() {
        Brain_noteEdit editor = newNote(screens.launchApp());
        assertEquals("", editor.mTitleText.getText().toString());
        // A new note starts with an empty title and today's date.
        assertEquals(today, text(editor.findViewById(R.id.notelist_date)));
        Brain_noteList list = save(editor, "First", "one");
        assertEquals(app.getString(R.string.toast_note_saved), toast());

        editor = newNote(list);
        editor.mTitleText.setText("Second");
        // Second path: the action bar's save item, after which the list is started the same way.
        pick(editor, R.id.menu_save);
        list = screens.next(editor, Brain_noteList.class);
        assertEquals("First,Second", titles(list));

        // A note saved with an empty title and body adds no row.
        list = save(newNote(list), "", "");
        assertEquals("First,Second", titles(list));
        Cursor notes = db.fetchAllNotes();
        // The last stored row is Second, saved with no colour picked, so it holds today's date and
        // YELLOW.
        notes.moveToLast();
        assertEquals(today, notes.getString(3));
        assertEquals("YELLOW", notes.getString(4));
    }

    @Test
    public void editedNoteUpdatesItsRowAlsoWhenLeftWithoutSave() {
        store("Old", "old body", "GREEN");
        Brain_noteEdit editor = openRow(screens.launchApp(), 0);
        assertEquals("Old", editor.mTitleText.getText().toString());
        assertEquals("old body", editor.mBodyText.getText().toString());
        Brain_noteList list = save(editor, "New", "new body");
        assertEquals("New", titles(list));

        editor = openRow(list, 0);
        editor.mBodyText.setText("left by Back");
        // Back without saving still writes the body to the same row.
        editor.onBackPressed();
        list = screens.next(editor, Brain_noteList.class);
        Cursor notes = db.fetchAllNotes();
        // Only one row, so the edit updated the note in place instead of adding another, and it
        // kept its GREEN colour.
        assertEquals(1, notes.getCount());
        notes.moveToFirst();
        assertEquals("left by Back", notes.getString(2));
        assertEquals("GREEN", notes.getString(4));
    }

    @Test
    public void colourIsStoredAndShownWhenReopened() {
        Brain_noteEdit editor = newNote(screens.launchApp());
        click(editor.findViewById(R.id.color_));
        // The colour dialog is reached here from its button and below from the action-bar item;
        // picking red repaints the editor at once.
        click(dialog(), R.id.img_btn_color_red);
        assertEquals(app.getColor(R.color.bg_red), background(editor));
        Brain_noteList list = save(editor, "Red", "r");

        editor = newNote(list);
        pick(editor, R.id.menu_color);
        click(dialog(), R.id.img_btn_color_blue);
        list = save(editor, "Blue", "b");

        // Row 0 is Red and row 1 is Blue; each editor is saved so that a list is open again to
        // pick the next row from.
        assertEquals(app.getColor(R.color.bg_red), background(editor = openRow(list, 0)));
        list = save(editor, "Red", "r");
        assertEquals(app.getColor(R.color.bg_blue), background(openRow(list, 1)));
    }

    @Test
    public void copyPutsTheBodyOnTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Brain_noteEdit editor = newNote(screens.launchApp());
        editor.mBodyText.setText("from the popup");
        pickMore(editor, R.id.menu_copy);
        assertEquals("from the popup", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.toast_copied_to_clip_board), toast());

        editor.mBodyText.setText("from the action bar");
        pick(editor, R.id.menu_copy);
        assertEquals("from the action bar", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTheBodyThroughAChooser() {
        Brain_noteEdit editor = newNote(screens.launchApp());
        editor.mBodyText.setText("to share");
        pick(editor, R.id.menu_share);
        // Sharing starts a chooser that wraps the ACTION_SEND intent carrying the body.
        assertShared(shadowOf(editor).getNextStartedActivity(), "to share");

        editor.mBodyText.setText("shared from the popup");
        pickMore(editor, R.id.menu_share);
        assertShared(shadowOf(editor).getNextStartedActivity(), "shared from the popup");
    }

    private static void assertShared(Intent chooser, String body) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(body, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteFromTheEditorAsksFirst() {
        store("Doomed", "x", "RED");
        Brain_noteEdit editor = openRow(screens.launchApp(), 0);
        pick(editor, R.id.menu_delete);
        click(dialog(), R.id.dialog_button_cancel);
        assertEquals(1, db.numberOfNotes());
        // Android requeries the editor's managed cursors when it returns to the front, so the
        // cancelled dialog must not leave one closed.
        Screens.assertManagesNoClosedCursor(editor);

        pickMore(editor, R.id.menu_delete);
        // OK deletes the note, shows a toast and finishes the editor, so the list that follows is
        // empty.
        click(dialog(), R.id.dialog_button_ok);
        assertEquals(app.getString(R.string.toast_note_deleted), toast());
        assertTrue(editor.isFinishing());
        Brain_noteList list = screens.next(editor, Brain_noteList.class);
        assertEquals("", titles(list));
        assertEquals(0, db.numberOfNotes());
    }

    @Test
    public void deleteFromTheListsLongPressMenu() throws InterruptedException {
        store("Keep", "k", "RED");
        store("Drop", "d", "RED");
        Brain_noteList list = screens.launchApp();
        // Child 1 is the Drop row; child views exist only because Screens made the list visible.
        list.listViewTitle.getChildAt(1).performLongClick();
        idle();
        ListView menu = ((AlertDialog) dialog()).getListView();
        assertEquals(app.getString(R.string.menu_delete), menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        idle();
        assertEquals("Keep", titles(list));
        // Searching for the deleted title waits for zero rows, so the filter no longer finds it
        // either.
        assertEquals("", search(list, "Drop", 0));
    }

    @Test
    public void revertPutsBackTheLoadedTitleAndBody() {
        store("Loaded", "loaded body", "RED");
        Brain_noteEdit editor = openRow(screens.launchApp(), 0);
        editor.mTitleText.setText("Changed");
        editor.mBodyText.setText("changed body");
        pick(editor, R.id.menu_revert);
        // Confirming revert reloads the title and body from the stored note, not the typed text.
        click(dialog(), R.id.dialog_button_ok_revert);
        assertEquals("Loaded", editor.mTitleText.getText().toString());
        assertEquals("loaded body", editor.mBodyText.getText().toString());
    }

    @Test
    public void searchFiltersByTitleAndBody() throws InterruptedException {
        store("Shopping", "milk and bread", "RED");
        store("Work", "weekly report", "RED");
        Brain_noteList list = screens.launchApp();
        assertEquals("Shopping", search(list, "Shop", 1));
        assertEquals("Work", search(list, "report", 1));
        assertEquals("", search(list, "nowhere", 0));
        // The filter that found nothing must leave no managed cursor closed.
        Screens.assertManagesNoClosedCursor(list);
        assertEquals("Shopping,Work", search(list, "", 2));
    }

    /** Types into the search box and waits for the list's filter to show {@code rows} rows. */
    static String search(Brain_noteList list, String text, int rows) throws InterruptedException {
        list.<android.widget.EditText>findViewById(R.id.edit_text_search).setText(text);
        // The filter answers off the main thread. This loop polls up to 500 times with 10 ms
        // sleeps, about 5 seconds, and idles the looper so the result reaches the adapter. The
        // titles are returned even when the count never matches, so the caller's assertion shows
        // what the list held.
        for (int i = 0; i < 500 && list.listViewTitle.getAdapter().getCount() != rows; i++) {
            Thread.sleep(10);
            idle();
        }
        return titles(list);
    }

    @Test
    public void sharedTextOpensTheEditorWithIt() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "from another app");
        // The list receives text shared by another app and passes it on to the editor; launch
        // destroys the list at once if it finished itself during create.
        Activity receiver = screens.launch(Brain_noteList.class, send);
        Brain_noteEdit editor = screens.next(receiver, Brain_noteEdit.class);
        assertEquals("from another app", editor.mBodyText.getText().toString());
        Brain_noteList list = save(editor, "Shared", "from another app");
        assertEquals("Shared", titles(list));
    }
}

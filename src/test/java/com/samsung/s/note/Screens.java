package com.samsung.s.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Runs the screens as Android does: a started intent opens its activity, a finished one ends. */
class Screens {
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        controllers.put(controller.get(), controller);
        if (controller.get().isFinishing()) {
            controller.destroy();
        } else {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller.get();
    }

    /** Starts the app as the launcher does. */
    Brain_noteList launchApp() {
        return launch(Brain_noteList.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Opens the screen that {@code from} started last, after pausing {@code from}. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = controllers.get(from);
        if (!from.isDestroyed()) {
            previous.pause();
        }
        T activity = launch(type, intent);
        if (!from.isDestroyed()) {
            previous.stop();
            if (from.isFinishing()) {
                previous.destroy();
            }
        }
        return activity;
    }

    /**
     * Android requeries a screen's managed cursors when it comes back to it and throws for a
     * closed one; Robolectric only keeps the list, so this checks it.
     */
    static void assertManagesNoClosedCursor(Activity activity) {
        for (Cursor cursor : shadowOf(activity).getManagedCursors()) {
            assertFalse(cursor.isClosed());
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The titles of the list's rows. */
    static String titles(Brain_noteList list) {
        ListAdapter adapter = list.listViewTitle.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.listViewTitle);
            titles.append(i == 0 ? "" : ",").append(text(row.findViewById(R.id.text1)));
        }
        return titles.toString();
    }
}

/*
 * Robolectric tests drive MainActivity as a user would: load the list, tap a tone, then tap one of
 * the dialog's five options. They check toasts, content resolver inserts and updates, default tone
 * URIs and started intents. start() runs AsyncTasks inline and drains the main looper, so every
 * test begins with the full list loaded. chooseTone and choose idle the looper after each click so
 * that dialog and toast effects are visible before the asserts. The static SettingDialog.filePath
 * is read as the path of the tone tapped last.
 */
package ixvonia.sangtimurdev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ixvonia.sangtimurdev.javafile.SettingDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // AsyncTask work then runs on the calling thread, so loading finishes during setup rather
        // than in the background.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs whatever the load posted to the main looper, so the list is filled before any test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps tone {@code tone} in the activity's list and returns the dialog's option list. */
    private ListView chooseTone(int tone) {
        ListView tones = activity.findViewById(R.id.main_grid_view);
        shadowOf(tones).performItemClick(tone);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's option list uses the same view id as the activity's tone list.
        return ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
    }

    private static void choose(ListView options, int option) {
        shadowOf(options).performItemClick(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSixteenTonesInOrderOnceLoaded() {
        ListView listView = activity.findViewById(R.id.main_grid_view);
        assertEquals(16, listView.getAdapter().getCount());
        assertEquals("Adong Do Tingki Pajumpang", listView.getAdapter().getItem(0));
        assertEquals("Unang Lalap", listView.getAdapter().getItem(15));
        // Once loading is done, the latest dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void choosingAToneWritesItsFileAndOffersTheFiveOptions() throws Exception {
        // Position 2 is the third tone, backed by R.raw.ringtone_3 and titled Arbab, as the
        // asserts below check.
        ListView options = chooseTone(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Save As a", shadowOf(dialog).getTitle());
        assertEquals(5, options.getAdapter().getCount());
        assertEquals("Contact Ringtone", options.getAdapter().getItem(3));
        File file = new File(SettingDialog.filePath);
        assertEquals("Arbab.mp3", file.getName());
        try (InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_3)) {
            // A byte-for-byte match shows the buffered copy loop in onItemClick writes the whole
            // resource.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void optionsZeroOneTwoSetTheMatchingDefaultTone() {
        // Options 0, 1 and 2 map to these three types in this order.
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        for (int option = 0; option < 3; option++) {
            // Each round taps a different tone, so each round's insert and new URI can be told
            // apart.
            ListView options = chooseTone(option);
            Uri[] before = new Uri[3];
            for (int type = 0; type < 3; type++) {
                before[type] = RingtoneManager.getActualDefaultRingtoneUri(activity, types[type]);
            }
            choose(options, option);
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
            // Inserts build up across rounds, one per round, so round n's insert is at index n.
            InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(option);
            assertEquals(SettingDialog.filePath, insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            for (int type = 0; type < 3; type++) {
                Uri actual = RingtoneManager.getActualDefaultRingtoneUri(activity, types[type]);
                // Only the type that matches the option may change, and the other two keep their
                // earlier URIs.
                assertEquals(type == option, !Objects.equals(before[type], actual));
                if (type == option) {
                    // The new default is the insert URI plus a trailing row id, so stripping a
                    // final "/digits" segment must give back the insert URI.
                    assertEquals(insert.getUri(), Uri.parse(actual.toString().replaceAll("/[0-9]+$", "")));
                }
            }
        }
    }

    @Test
    public void aGoneFileGivesError404AndAFailedInsertNotSetAndNeitherChangesTheDefault() {
        ListView options = chooseTone(0);
        // Deleting the file after the dialog opens makes the file missing when option 0 runs.
        assertTrue(new File(SettingDialog.filePath).delete());
        choose(options, 0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        // A first successful set gives a real default to compare against once inserts start to
        // fail.
        choose(chooseTone(1), 0);
        Uri set = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // This provider replaces the media authority and returns null from insert, so the next
        // insert fails.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        choose(chooseTone(2), 0);
        assertEquals("Not set", ShadowToast.getTextOfLatestToast());
        // A failed insert must leave the default ringtone as it was.
        assertEquals(set, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void shareOffersTheToneFileThroughAChooser() {
        // Option 4 shares the file.
        choose(chooseTone(5), 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void contactRingtoneSetsThePickedContactsToneAndACancelChangesNothing() {
        // Option 3 is Contact Ringtone, as the list order asserted earlier shows.
        choose(chooseTone(7), 3);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, started.requestCode);
        Intent pick = started.intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled result fails the RESULT_OK check in onActivityResult, so no update is
        // written.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(activity.getContentResolver()).getUpdateStatements().isEmpty());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        // The update goes to the URI the picker handed back and sets CUSTOM_RINGTONE to the file
        // URI string.
        UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}

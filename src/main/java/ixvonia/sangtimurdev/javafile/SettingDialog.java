/*
 * Shows a list dialog of actions for one audio file and carries out the row the user taps. The
 * rows either register the file in the media store as the default ringtone, alarm or notification
 * sound, open a contact picker, or send the file through a share chooser. The constructor stores
 * the path and builds the empty dialog, and showDialog must run to fill and display it. Every tap
 * closes the dialog.
 */
package ixvonia.sangtimurdev.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import ixvonia.sangtimurdev.R;

public class SettingDialog implements AdapterView.OnItemClickListener {

    private Dialog dialog;
    /**
     * Static, so every instance reads the same path, and each constructor call replaces it for all
     * of them.
     */
    public static String filePath;
    private Activity act;
    /**
     * Row labels, read again from the string array resource on each showDialog call; their
     * positions are the indexes onItemClick switches on.
     */
    private String[] optionArray;


    /**
     * Request code sent with the contact pick; the chosen contact comes back to the activity's
     * onActivityResult tagged with this value.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 0x00012001;


    public SettingDialog(Activity activity, String filepath) {
        act = activity;
        filePath = filepath;
        dialog = new Dialog(activity);
        dialog.setTitle("Save As a");
    }


    public void showDialog() {
        dialog.setContentView(R.layout.layout_listview);
        ListView listView = dialog.findViewById(R.id.main_grid_view);
        optionArray = act.getResources().getStringArray(R.array.setting_dialog);
        listView.setAdapter(new ArrayAdapter(act, android.R.layout.simple_list_item_1, optionArray));
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.WHITE);
        dialog.show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 sets the ringtone, row 1 the alarm and row 2 the notification sound, so the string
        // array's order must match these cases; positions past 4 do nothing but still close the
        // dialog.
        switch (position) {
            case 0:
                useToneAs(true, false, false);
                break;
            case 1:
                useToneAs(false, false, true);
                break;
            case 2:
                useToneAs(false, true, false);
                break;
            case 3:
                contactRingtone();
                break;
            case 4:
                shareRingtone();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    public void shareRingtone() {
        File f = new File(filePath);
        // The share intent carries a file-scheme URI built directly from the stored path.
        Uri path = Uri.fromFile(f);
        Intent shareToneIntent = new Intent(Intent.ACTION_SEND);
        shareToneIntent.setType("audio/*");
        shareToneIntent.putExtra(Intent.EXTRA_STREAM, path);
        act.startActivity(Intent.createChooser(shareToneIntent, "Share Via"));
    }

    public void contactRingtone() {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/contact");
        // Only starts the picker; nothing in this class applies a tone to the picked contact.
        act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);

    }


    /**
     * One flag is expected to be true; if all three are false the file is still inserted and "Set"
     * is shown without changing any default.
     */
    public void useToneAs(boolean isRing, boolean isNoti, boolean isAlarm) {
        File file = new File(filePath);


        // A missing file skips the insert, logs the path and shows the error toast instead.
        if (file.exists()) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            // Appends milliseconds since boot, so each insert gets a different artist value, e.g.
            // "tone" followed by 53210.
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            // All three type flags are stored as true whatever the caller asked, so the new row is
            // listed as a ringtone, notification and alarm alike.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Chooses the internal or external audio table according to where the path lies.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Uri newUri = act.getContentResolver().insert(uri, values);

            // A failed insert or a failure while setting the default shows "Not set", not "Set".
            try {
                if (newUri == null) {
                    throw new IllegalStateException("Not inserted: " + file.getAbsolutePath());
                }
                if (isRing) {

                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", file.getAbsolutePath());
                } else if (isNoti) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Log.i("notification_path", file.getAbsolutePath());
                } else if (isAlarm) {
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", file.getAbsolutePath());
                }

                Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(act, "Not set", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i("file path", file.getAbsolutePath());
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }

}

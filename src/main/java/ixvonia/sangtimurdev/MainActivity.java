/*
 * Shows the bundled tones as a list that fills as LoadRingtonThread reports them through
 * onResultLoad. On a tap it copies the chosen tone's raw resource to an .mp3 file in the app's
 * external files directory, then opens SettingDialog on that path. The details list and the
 * adapter are filled together, so one list position indexes both. onActivityResult handles a
 * result carrying SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE by setting the file named in the
 * static SettingDialog.filePath as the picked contact's custom ringtone.
 */
package ixvonia.sangtimurdev;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ixvonia.sangtimurdev.javafile.ResultLoadListner;
import ixvonia.sangtimurdev.javafile.RingtoneDetails;
import ixvonia.sangtimurdev.javafile.SettingDialog;
import ixvonia.sangtimurdev.javathread.LoadRingtonThread;

/**
 * Lists the bundled tones; a tapped tone is written to a file and offered in SettingDialog.
 */
public class MainActivity extends Activity implements ResultLoadListner, AdapterView.OnItemClickListener {

    /**
     * Kept in step with adapter: entry i here is the tone shown at row i, which onItemClick relies
     * on.
     */
    private List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview);
        ListView listView = findViewById(R.id.main_grid_view);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The loader gets this activity as its listener, so loaded tones come back through
        // onResultLoad.
        new LoadRingtonThread(this).execute();
    }

    @Override
    public void onResultLoad(RingtoneDetails... values) {
        for (RingtoneDetails ringtone : values) {
            details.add(ringtone);
            adapter.add(ringtone.getTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RingtoneDetails ringtone = details.get(position);
        // The title becomes the file name, so a tone titled Arbab is written as Arbab.mp3, and
        // tapping the same tone again overwrites that file.
        File file = new File(getExternalFilesDir(null), ringtone.getTitle() + ".mp3");
        // Try-with-resources closes both streams even when the copy fails.
        try (InputStream in = getResources().openRawResource(ringtone.getRingtoneid());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and the loop stops on any count not above zero.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here means no dialog opens after a failed copy.
            return;
        }
        new SettingDialog(this, file.getAbsolutePath()).showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            // The path comes from the static SettingDialog.filePath, which holds the last tapped
            // tone, and not from this intent.
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
            // data.getData() is the picked contact's URI, so the update targets only that contact.
            getContentResolver().update(data.getData(), values, null, null);
        }
    }
}

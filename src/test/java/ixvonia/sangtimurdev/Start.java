/*
 * Launches MainActivity under Robolectric with a launcher intent, waits for loading to finish and
 * prints the numbered tone list. System properties then decide how far the run goes. tone taps a
 * title and prints the written file path and the dialog's options. option taps one of those
 * options and prints the toast, the three default tone URIs and any started activity. contact
 * answers a started-for-result pick with that contact and prints the update that follows. A
 * missing property stops the run at that step.
 */
package ixvonia.sangtimurdev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ixvonia.sangtimurdev.javafile.SettingDialog;

/**
 * Not a test: starts the app under Robolectric as the launcher would and prints what it shows.
 * -Dtone=N taps the Nth title (from 1), -Doption=K then taps option K of "Save As a"; for the
 * contact ringtone (3) -Dcontact=ID hands that contact back from the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Loading leaves a dialog showing, so the looper is idled until that dialog closes and the
        // list is complete.
        while (ShadowDialog.getLatestDialog().isShowing()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = activity.findViewById(R.id.main_grid_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Numbered from 1 to match what -Dtone expects.
            System.out.println((i + 1) + ". " + list.getAdapter().getItem(i));
        }
        String tone = System.getProperty("tone");
        if (tone == null) {
            return;
        }
        // Converts the 1-based tone to a 0-based position, so tone=3 taps position 2, and a value
        // that is not a number throws NumberFormatException.
        shadowOf(list).performItemClick(Integer.parseInt(tone) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
        System.out.println("file: " + SettingDialog.filePath);
        System.out.println(shadowOf(ShadowDialog.getLatestDialog()).getTitle() + ":");
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Options are printed from 0, which is the value -Doption takes.
            System.out.println("  " + i + " " + options.getAdapter().getItem(i));
        }
        String option = System.getProperty("option");
        if (option == null) {
            return;
        }
        shadowOf(options).performItemClick(Integer.parseInt(option));
        // Idling lets the option's toast and any content changes finish before they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("default ringtone, alarm, notification: "
                + RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) + ", "
                + RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM) + ", "
                + RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        // Saved before the plain started intent is taken, so the contact step below can answer
        // that same pick request.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + (started == null ? null : started.toUri(0)));
        // A chooser, such as the one the share option starts, wraps the real intent in
        // EXTRA_INTENT.
        if (started != null && started.hasExtra(Intent.EXTRA_INTENT)) {
            Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  wraps " + send.getAction() + " " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        String contact = System.getProperty("contact");
        // Runs only when the chosen option started an activity for result and a contact id was
        // given.
        if (forResult != null && contact != null) {
            Uri picked = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact);
            shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // The first recorded update is the one onActivityResult writes for the picked contact.
            UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
            System.out.println("contact update: " + update.getUri() + " " + update.getContentValues());
        }
    }
}

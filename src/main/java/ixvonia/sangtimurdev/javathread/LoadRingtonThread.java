/*
 * Supplies a fixed catalogue of sixteen bundled tones to the activity that creates the task, one
 * entry at a time. The constructor shows a loading dialog and keeps the activity as the listener.
 * After execute, the background step builds the list and publishes each entry. AsyncTask then
 * delivers each entry to onProgressUpdate on the main thread, which forwards it to the listener,
 * and onPostExecute closes the dialog once all are sent.
 */
package ixvonia.sangtimurdev.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import ixvonia.sangtimurdev.R;
import ixvonia.sangtimurdev.javafile.ResultLoadListner;
import ixvonia.sangtimurdev.javafile.RingtoneDetails;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {


    /**
     * Display titles matched by number to the raw resources in getRingtoneDetails; editing one
     * renames only the matching entry.
     */
    private static final String RINGTONE_TITLE_1 = "Adong Do Tingki Pajumpang";
    private static final String RINGTONE_TITLE_2 = "Ale Ale Na Sumurung";
    private static final String RINGTONE_TITLE_3 = "Arbab";
    private static final String RINGTONE_TITLE_4 = "Beta Hita Tu Gareja";
    private static final String RINGTONE_TITLE_5 = "Holong Ni Tuhan";
    private static final String RINGTONE_TITLE_6 = "Jerusalem";
    private static final String RINGTONE_TITLE_7 = "Marolop Olop Todingki";
    private static final String RINGTONE_TITLE_8 = "Marthie Mudarmi";
    private static final String RINGTONE_TITLE_9 = "No Ro Pandaoni Bolon";
    private static final String RINGTONE_TITLE_10 = "Nang Gumalungsan";
    private static final String RINGTONE_TITLE_11 = "Nang Gumalungsang Angka Laut";
    private static final String RINGTONE_TITLE_12 = "O Debatangku";
    private static final String RINGTONE_TITLE_13 = "Sai Hutagam";
    private static final String RINGTONE_TITLE_14 = "Sai Mulak";
    private static final String RINGTONE_TITLE_15 = "Ta Pasahat Ma Ngolunta";
    private static final String RINGTONE_TITLE_16 = "Unang Lalap";




    private ProgressDialog dialog;
    private ResultLoadListner resultLoadListner;

    public LoadRingtonThread(Activity activity) {
        // The activity must implement ResultLoadListner, otherwise this cast throws
        // ClassCastException before any dialog is created.
        resultLoadListner = (ResultLoadListner) activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        // The dialog is shown at construction, before execute is called, so it is visible for the
        // whole time between the two.
        dialog.show();
    }

    @Override
    protected Void doInBackground(String... params) {
        // The string parameters are not read; the list is built entirely on the background thread.
        List<RingtoneDetails> details = getRingtoneDetails();
        for (int i = 0; i < details.size(); i++) {
            // Publishing one entry per call means the listener receives sixteen separate calls,
            // each with a one-element array, in list order, rather than one call with the whole
            // list.
            publishProgress(details.get(i));
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {
        // AsyncTask runs this on the main thread, so the listener may update views; values holds
        // just the single entry published in that call.
        resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        // The isShowing check keeps dismiss from being called when the dialog has already been
        // closed some other way.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }

    /**
     * Builds a new list on every call, in which entry n pairs R.raw.ringtone_n with
     * RINGTONE_TITLE_n; for example, the first entry gets R.raw.ringtone_1 and "Adong Do Tingki
     * Pajumpang". Adding a tone needs a raw resource, a title constant and a block placed here at
     * the position it should appear.
     */
    public List<RingtoneDetails> getRingtoneDetails() {
        List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
        RingtoneDetails ringtone_1 = new RingtoneDetails();
        ringtone_1.setRingtoneid(R.raw.ringtone_1);
        ringtone_1.setTitle(RINGTONE_TITLE_1);
        details.add(ringtone_1);
        RingtoneDetails ringtone_2 = new RingtoneDetails();
        ringtone_2.setRingtoneid(R.raw.ringtone_2);
        ringtone_2.setTitle(RINGTONE_TITLE_2);
        details.add(ringtone_2);
        RingtoneDetails ringtone_3 = new RingtoneDetails();
        ringtone_3.setRingtoneid(R.raw.ringtone_3);
        ringtone_3.setTitle(RINGTONE_TITLE_3);
        details.add(ringtone_3);
        RingtoneDetails ringtone_4 = new RingtoneDetails();
        ringtone_4.setRingtoneid(R.raw.ringtone_4);
        ringtone_4.setTitle(RINGTONE_TITLE_4);
        details.add(ringtone_4);
        RingtoneDetails ringtone_5 = new RingtoneDetails();
        ringtone_5.setRingtoneid(R.raw.ringtone_5);
        ringtone_5.setTitle(RINGTONE_TITLE_5);
        details.add(ringtone_5);
        RingtoneDetails ringtone_6 = new RingtoneDetails();
        ringtone_6.setRingtoneid(R.raw.ringtone_6);
        ringtone_6.setTitle(RINGTONE_TITLE_6);
        details.add(ringtone_6);
        RingtoneDetails ringtone_7 = new RingtoneDetails();
        ringtone_7.setRingtoneid(R.raw.ringtone_7);
        ringtone_7.setTitle(RINGTONE_TITLE_7);
        details.add(ringtone_7);
        RingtoneDetails ringtone_8 = new RingtoneDetails();
        ringtone_8.setRingtoneid(R.raw.ringtone_8);
        ringtone_8.setTitle(RINGTONE_TITLE_8);
        details.add(ringtone_8);
        RingtoneDetails ringtone_9 = new RingtoneDetails();
        ringtone_9.setRingtoneid(R.raw.ringtone_9);
        ringtone_9.setTitle(RINGTONE_TITLE_9);
        details.add(ringtone_9);

        RingtoneDetails ringtone_10 = new RingtoneDetails();
        ringtone_10.setRingtoneid(R.raw.ringtone_10);
        ringtone_10.setTitle(RINGTONE_TITLE_10);
        details.add(ringtone_10);

        RingtoneDetails ringtone_11 = new RingtoneDetails();
        ringtone_11.setRingtoneid(R.raw.ringtone_11);
        ringtone_11.setTitle(RINGTONE_TITLE_11);
        details.add(ringtone_11);

        RingtoneDetails ringtone_12 = new RingtoneDetails();
        ringtone_12.setRingtoneid(R.raw.ringtone_12);
        ringtone_12.setTitle(RINGTONE_TITLE_12);
        details.add(ringtone_12);

        RingtoneDetails ringtone_13 = new RingtoneDetails();
        ringtone_13.setRingtoneid(R.raw.ringtone_13);
        ringtone_13.setTitle(RINGTONE_TITLE_13);
        details.add(ringtone_13);
        RingtoneDetails ringtone_14= new RingtoneDetails();
        ringtone_14.setRingtoneid(R.raw.ringtone_14);
        ringtone_14.setTitle(RINGTONE_TITLE_14);
        details.add(ringtone_14);
        RingtoneDetails ringtone_15 = new RingtoneDetails();
        ringtone_15.setRingtoneid(R.raw.ringtone_15);
        ringtone_15.setTitle(RINGTONE_TITLE_15);
        details.add(ringtone_15);
        RingtoneDetails ringtone_16 = new RingtoneDetails();
        ringtone_16.setRingtoneid(R.raw.ringtone_16);
        ringtone_16.setTitle(RINGTONE_TITLE_16);
        details.add(ringtone_16);


        // The sixteen entries are in numeric order, which is also the order the listener receives
        // them.
        return details;
    }
}

package ixvonia.sangtimurdev.javafile;

/**
 * Implemented by the activity that runs LoadRingtonThread; called on the UI thread for each tone.
 */
public interface ResultLoadListner {

    void onResultLoad(RingtoneDetails... values);
}

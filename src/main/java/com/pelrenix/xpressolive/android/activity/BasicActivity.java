package com.pelrenix.xpressolive.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Fullscreen;
import com.pelrenix.xpressolive.android.GCMIntentService;
import com.pelrenix.xpressolive.android.XpressoApplication;
import com.pelrenix.xpressolive.android.util.GPSUtils;

@Fullscreen
@EActivity
public class BasicActivity extends FragmentActivity{

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    @App
    protected XpressoApplication app;

    public XpressoApplication getApp(){
        return app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GCMIntentService.register(getApplicationContext());
    }

    /**
    * Hide progress bar
    */
    public void hideProgress(){
        setProgressBarIndeterminateVisibility(false);
        setProgressBarVisibility(false);
    }
    
    /**
    * Update progress percentage in progress bar
    */
    public void updateProgress(int percent){
        setProgress(percent * 100);
    }
    
    /**
    * Sub-progress hook; does nothing here
    */
    public void updateSubProgress(int percent){
    }
    
    /**
     * Show a notification dialog with a single confirm button
     */
    protected void notifyUser(String message){
        new AlertDialog.Builder(this).setTitle("Notification").setMessage(message).setPositiveButton(android.R.string.yes, null).show();
    }
    
    public void showProgress(int title){
        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);
        setTitle(title);
    }
    
    public void showProgress(int title,int done,int total){
        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);
        setTitle(getString(title, done,total));
    }

    public GPSUtils.LatLng getLocation(){
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, false);
        Location location = locationManager.getLastKnownLocation(provider);
        GPSUtils.LatLng latLng;
        try {
            Double lat = location.getLatitude();
            Double lon = location.getLongitude();
            latLng = new GPSUtils.LatLng(lat, lon);
        } catch (NullPointerException e) {
            e.printStackTrace();
            latLng = null;
        }

        return latLng;
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Choose what to do based on the request code
        switch (requestCode) {

            case CONNECTION_FAILURE_RESOLUTION_REQUEST:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        break;

                    default:
                        break;
                }

            default:
                break;
        }
    }


    public static class ErrorDialogFragment extends DialogFragment {

        // Global field to contain the error dialog
        private Dialog mDialog = null;

        /**
         * Default constructor. Sets the dialog field to null
         */
        public ErrorDialogFragment() {
            super();
            mDialog = null;
        }

        /**
         * Set the dialog to display
         *
         * @param dialog An error dialog
         */
        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        /*
         * This method must return a Dialog to the DialogFragment.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A fragment that the system recreated has no dialog: it then shows none.
            if (mDialog == null) {
                setShowsDialog(false);
            }
            // Return a Dialog to the DialogFragment.
            return mDialog;
        }
    }
}

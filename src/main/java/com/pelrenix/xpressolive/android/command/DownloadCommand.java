/*
 * Downloads a URL into the app's storage folder in the background, reports progress through
 * Groundy and ends as succeeded, cancelled or failed. Subclasses only need to queue themselves
 * with the URL and name arguments.
 */
package com.pelrenix.xpressolive.android.command;

import android.os.Bundle;
import android.os.Environment;

import com.pelrenix.xpressolive.android.util.Log;
import com.peltadex.groundy.BasicGroundyCommand;
import com.peltadex.groundy.TaskResult;
import com.peltadex.groundy.util.DownloadUtils;

import java.io.File;

public abstract class DownloadCommand extends BasicGroundyCommand {

    public static final String PARAM_NAME = "com.groundy.example.param.name";
    public static final String PARAM_URL = "com.groundy.example.param.URL";
    public static final String PARAM_RESULT = "PARAM_RESULT";


    @SuppressWarnings( "deprecation" )
    @Override
    protected TaskResult doInBackground() {

        try {
            String urlString = getStringArg( PARAM_URL );
            String fileName = getStringArg( PARAM_NAME );
            // Only the last path part of the name is kept, so "a/b/c.zip" is saved as c.zip
            // directly under the storage path.
            File file = new File( getApp().getStoragePath(), new File( fileName ).getName() );
		    DownloadUtils.downloadFile( getContext(),
				    urlString,
				    file,
				    new DownloadUtils.DownloadProgressListener() {
					    @Override
					    public void onProgress( String name, int progress ) {
						    // Each progress tick gets a fresh Bundle carrying the name
						    // DownloadUtils reports.
						    Bundle data = new Bundle();
						    data.putString( PARAM_RESULT, name );
						    updateProgress( progress, data );
					    }
				    } );
            // Cancellation is checked only after the download call returns.
            if( isQuitting() ) {
                Log.d( "isQuitting()" );
                return cancelled();
            } else {
                Log.d( "succeeded()" );
                return succeeded();
            }

        } catch( Exception e ) {
            // Any exception, including one from a missing argument, ends the task as failed.
            Log.d( "failed()" );
            return failed();

        }
    }


    /** Call this method to check that the sdcard is mounted and writable or not */
    public boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable; a read-only mount gives false.
        String state = Environment.getExternalStorageState();
        if( Environment.MEDIA_MOUNTED.equals( state ) ) {
            return true;
        }
        return false;
    }
}

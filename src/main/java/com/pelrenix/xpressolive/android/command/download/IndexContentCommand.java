/*
 * Queues an IndexContentCommand through Groundy, passing the URL and file name that the inherited
 * download reads. The file is saved under the app's storage path, and results go to the callback.
 */
package com.pelrenix.xpressolive.android.command.download;

import android.content.Context;

import com.pelrenix.xpressolive.android.command.DownloadCommand;
import com.peltadex.groundy.Groundy;

/**
 * Command that downloads a file from the server
 */
public class IndexContentCommand extends DownloadCommand {

    public static void start( Context context, Object callback, String url, String fileName ) {
        Groundy.create( IndexContentCommand.class )
                .arg( PARAM_URL, url )
                .arg( PARAM_NAME, fileName )
                .callback( callback )
                .queueUsing( context );
    }

}

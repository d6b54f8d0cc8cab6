/*
 * Queues a MediaContentCommand with Groundy in one chained call. The URL and file name become
 * arguments for the inherited download, and results reach the given callback.
 */
package com.pelrenix.xpressolive.android.command.download;

import android.content.Context;

import com.pelrenix.xpressolive.android.command.DownloadCommand;
import com.peltadex.groundy.Groundy;

/**
 * Command that downloads a file from the server
 */
public class MediaContentCommand extends DownloadCommand {

	public static void start( Context context, Object callback, String url, String fileName) {
		Groundy.create( MediaContentCommand.class ).arg( PARAM_URL, url ).arg( PARAM_NAME, fileName ).callback( callback ).queueUsing( context );
	}

}

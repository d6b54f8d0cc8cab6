package com.pelrenix.xpressolive.android.command.sync;

import android.content.Context;
import android.os.Bundle;

import com.pelrenix.xpressolive.android.util.Log;
import com.peltadex.groundy.BasicGroundyCommand;
import com.peltadex.groundy.Groundy;
import com.peltadex.groundy.TaskResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnzipCommand extends BasicGroundyCommand {

	private String _zipFile;
	private String _location;

	public static final String PARAM_NAME = "com.groundy.example.param.name";
	public static final String PARAM_PATH = "com.groundy.example.param.URL";
	public static final String PARAM_RESULT = "PARAM_RESULT";
	public static final String TAG_MAX = "PARAM_RESULT12312";
	public String indexUrl;

	public UnzipCommand() {
	}

	public static void start(Context context, Object callback, String pathName, String fileName) {
		Groundy.create( UnzipCommand.class ).arg( PARAM_PATH, pathName ).arg( PARAM_NAME, fileName ).callback( callback ).queueUsing( context );
	}

	private int entriesRead=0;
	@Override
	protected TaskResult doInBackground() {

		_location=getStringArg( PARAM_PATH );
		_zipFile=getStringArg( PARAM_NAME );
		Log.d( _location+" "+_zipFile );
		try {
			// Only the archive's file name is used, and it is looked up inside the given folder.
			File archive = new File( _location, new File( _zipFile ).getName() );
			// The trailing slash lets entry names be joined by plain concatenation, e.g.
			// "/data/x/" + "a/b.txt".
			_location=_location+"/";
			ZipFile zip = new ZipFile(archive);
			Bundle data = new Bundle();
			// The entry count is sent first so receivers can scale progress; entriesRead counts every
			// entry, skipped ones and folders too, so it ends at that count.
			data.putInt( TAG_MAX, zip.size() );
			zip.close();
			callback( TAG_MAX, data );
			FileInputStream fin = new FileInputStream(archive.getPath());
			ZipInputStream zin = new ZipInputStream(fin);
			// The trailing separator stops a sibling folder such as "/data/xy" from matching the
			// prefix "/data/x".
			String canonicalLocation = new File(_location).getCanonicalPath() + File.separator;
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				entriesRead++;
				updateProgress( entriesRead );
				Log.d( "DecompressUnzipping " + ze.getName() );

				// skip entries that would end up outside the target folder
				if (!new File(_location + ze.getName()).getCanonicalPath().startsWith(canonicalLocation)) {
					continue;
				}

				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					// indexUrl is set once, so the first match wins, including nested paths or
					// names like "subindex.html".
					if(indexUrl ==null){
						if(ze.getName().endsWith("index.html")){
							indexUrl = "file://"+_location+ze.getName();
						}
					}
					byte[] buffer = new byte[2048];
					// Parent folders are made here too, for archives that have no entries for them.
					new File(_location + ze.getName()).getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(_location
							+ ze.getName());
					BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);
					int size = 0;
					// Each read returns bytes only from the current entry and gives -1 at that
					// entry's end.
					while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
						bufferOut.write(buffer, 0, size);
					}
					bufferOut.flush();
					bufferOut.close();
				}
			}
			zin.close();
		} catch (Exception e) {
			Log.e( "Decompressunzip", e );
			return failed();
		}

		// The result is null when the archive holds no index.html.
		return succeeded().add( PARAM_RESULT, indexUrl );
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

}

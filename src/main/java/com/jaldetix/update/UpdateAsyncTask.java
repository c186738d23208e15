/*
 * Drives the update flow for a launcher Activity through one UpdateManager whose flags connect the
 * steps. onPreExecute runs the manager's asset and version checks before the background step and
 * swaps in the progress layout only when an update is needed. doInBackground downloads the native
 * library and the server's Version.xml, marking a download error on any exception. onPostExecute
 * reads the flags: a failed server check shows an exit dialog, a download error shows retry or
 * exit, otherwise the libraries are loaded and the game Activity replaces this one.
 */
package com.jaldetix.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldetix.thisiswar.GApplication;
import com.jaldetix.thisiswar.JavaToC;
import com.jaldetix.thisiswar.ThisIsWar;
import com.jaldetix.thisiswar.UserInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import vn.shg.dcsh.R;

class UpdateAsyncTask extends AsyncTask<Integer, Integer, String>{

	private Activity mContext;
	private UpdateManager mManager;	
	
	private ProgressBar mProgress;
	private TextView mDownloadText;
	private String mDownloadTextProgress;
	
	/**
	 * Each task owns a fresh UpdateManager, so a retry re-reads cached, bundled and server
	 * versions from scratch.
	 */
	public UpdateAsyncTask(Activity ctx) {
		mContext = ctx;
		mManager = new UpdateManager(mContext);	
		mDownloadTextProgress = ctx.getString(R.string.update_downloading_progress);
	}
	protected void onPreExecute() {
		// Exceptions are swallowed here; whatever flags were set before the failure decide what
		// happens next.
		try { 
			mManager.checkBigVersion();
			mManager.checkUpdate();
		} catch (Exception e) {}			
		if (mManager.mIsNeedUpdate) {
			mContext.setContentView(R.layout.progress);
			mProgress = (ProgressBar) mContext.findViewById(R.id.progressBar);
			mDownloadText = (TextView) mContext.findViewById(R.id.downloadText);
			mProgress.setProgress(0);
		}
	}
	
	protected String doInBackground(Integer... params) {
		try { 
			if (mManager.mIsNeedUpdate) checkUpdateInfo();
			
		} catch (Exception e) {
			mManager.mIsDownloadingError = true;
		}		
		return "";
	}
	/**
	 * Progress is published only from DownloadFile, which runs only when mIsNeedUpdate is true, so
	 * the progress views set in onPreExecute exist whenever this runs.
	 */
	protected void onProgressUpdate(Integer... progress) {
		mProgress.setProgress(progress[0]);
		mDownloadText.getPaint().setFakeBoldText(true);
		mDownloadText.setText(mDownloadTextProgress + String.valueOf(progress[0]) + "%");
	}
	protected void onPostExecute(String s) {		
		// The exit case is checked first, so a failed server check wins over a download error.
		if (mManager.mIsNeedExit) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.update_server_xml_error)
				.setPositiveButton(R.string.update_app_exit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								mContext.finish();
							}
						}).setTitle(R.string.app_name);
				builder.create();
				builder.show();
			} catch (Exception e) {							
			}
		} else if (mManager.mIsDownloadingError) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.update_downloading_error)
				.setPositiveButton(R.string.update_downloading_retry,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Retry starts a new task instead of re-executing this one, since
								// an AsyncTask instance can be executed only once.
								final UpdateAsyncTask asyncTask = new UpdateAsyncTask(mContext);
						    	asyncTask.execute();
							}
						})
				.setNegativeButton(R.string.update_app_exit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								mContext.finish();
							}
						})
				.setTitle(R.string.app_name);
				builder.create();
				builder.show();
			} catch (Exception e) {
				
			}
		} else {
			// Reached when no update was needed or the download succeeded; libraries are loaded
			// before device info is handed to native code.
			JavaToC.LoadAllLibrary(mContext);
			JavaToC.setDeviceInfo(UserInfo.MODEL,UserInfo.osName, UserInfo.OpenUDID);
        	mContext.startActivity(new Intent(mContext, ThisIsWar.class));
			mContext.finish();
		}
	}
	
	/**
	 * Does nothing if the server entity is null. The library is fetched first and Version.xml
	 * second, so if the library fails the cached Version.xml keeps its old version and the next
	 * launch tries again.
	 */
	private void checkUpdateInfo() throws Exception {
		if (mManager.mServerUpdateEntity != null)
		{	
			String strLibPath =  mContext.getFilesDir() + File.separator + GApplication.SO_THISISWAR + GApplication.DOT + GApplication.SO_EXT_NO_DOT;
			// Source URL is the server entry's path, then the partner name from the package name,
			// a separator and the library file name.
			DownloadFile(mManager.mServerUpdateEntity.soEntity.strPath + Utility.getPartnerName(mContext.getApplication().getPackageName()) + File.separator + mManager.mServerUpdateEntity.soEntity.strName, strLibPath);	
			// native code is kept only when it is the library that the server's Version.xml describes
			if (!Utility.getFileMD5(new File(strLibPath)).equalsIgnoreCase(mManager.mServerUpdateEntity.soEntity.strMD5)) {
				new File(strLibPath).delete();
				throw new Exception("MD5 mismatch: " + strLibPath);
			}
			
			// Saving the server file as the client copy makes the next check compare equal
			// versions and skip the download.
			String strURL = mManager.mClientUpdateEntity.strUrlRoot + Utility.getPartnerName(mContext.getApplication().getPackageName()) + File.separator + GApplication.VERSION_XML;
			DownloadFile (strURL, mManager.mStrClientXMLPath);
		}
	}

	private void DownloadFile(String strServerFilePath, String strClientFilePath) throws Exception {
		
		Log.i(getClass().getSimpleName(), "download file begin...");

		URL url = new URL(strServerFilePath); 
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(GApplication.WEB_CONNECT_TIMEOUT);
		connection.setReadTimeout(GApplication.WEB_CONNECT_TIMEOUT);
		connection.connect();
		// Returns -1 when the server sends no length, which turns off progress reporting below.
		int fileLength = connection.getContentLength(); 
		InputStream inputStream = new BufferedInputStream(connection.getInputStream()); 
		
		// Data goes to a sibling temporary file and is renamed onto the target only after the
		// whole body is written, so an interrupted transfer does not leave a partial file at the
		// final path.
		String strClientFilePathBak = strClientFilePath + GApplication.DOT + GApplication.DOWNLOAD_EXT_BAK;
		File file = new File(strClientFilePathBak);

		OutputStream outputStream = new FileOutputStream(file.getAbsolutePath()); 
		try {
			byte[] data = new byte[GApplication.MAX_FILE_DOWNLOAD_BUFFER];
			long total = 0; 
			int count; 
			while ((count = inputStream.read(data)) >= 0) { 
				total += count; 
				// total is a long, so total * 100 cannot overflow; e.g. 500000 of 2000000 bytes
				// gives 25.
				if (fileLength > 0) publishProgress((int) (total * 100 / fileLength));
				outputStream.write(data, 0, count); 
			} 

			outputStream.flush(); 
		} finally {
			outputStream.close(); 
			inputStream.close(); 
		}

		file.renameTo(new File(strClientFilePath));		}

}

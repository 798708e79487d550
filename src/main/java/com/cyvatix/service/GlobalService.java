/*
 * Runs background jobs on the IntentService worker thread, chosen by intent action, and the static
 * helpers start each job. Only the upload action does work. It waits five seconds, reads the log
 * file under the storage directory, truncates the file, and posts the collected text to the server
 * as a "log" form field.
 */
package com.cyvatix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.HttpRequester;
import unnamed.Logger;

public class GlobalService extends IntentService {

	/**
	 * Starts this service to sign.
	 */
	public static void startGlobalSign(Context context) {
		Intent intent = new Intent(context, GlobalService.class);
		intent.setAction("com.maidrobot.service.action.globalsign");
		context.startService(intent);
	}

	public static void startGlobalVipRemind(Context context) {
		Intent intent = new Intent(context, GlobalService.class);
		intent.setAction("com.maidrobot.service.action.globalvipremind");
		context.startService(intent);
	}


	public static void startGlobalUploadAiliao(Context context){
		Intent intent = new Intent(context,GlobalService.class);
		intent.setAction("com.maidrobot.service.action.globaluploadailiao");
		context.startService(intent);
	}




	public GlobalService() {
		super("GlobalService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			// The sign, VIP-remind and hotspot-remind actions are accepted but do nothing, and no
			// helper here sends the hotspot action.
			if ("com.maidrobot.service.action.globalsign".equals(action)) {
				// no work for this action

			} else if ("com.maidrobot.service.action.globalvipremind".equals(action)) {
				// no work for this action

			} else if ("com.maidrobot.service.action.globaluploadailiao".equals(action)) {
				uploadAiliaoLog();
			} else if ("com.maidrobot.service.action.globalhotspremind".equals(action)) {
				// no work for this action

			}
		}
	}



	private void uploadAiliaoLog() {
		try {
			// The five-second pause runs on the worker thread, so it delays only this job and any
			// intents queued after it.
			Thread.sleep(5000);
		} catch (Exception e) {
			Logger.logException(e);
		}
		String logPath = AppHelper.getStorageDir() + "/maid/ailiaoUpload.log";
		File file = new File(logPath);
		if (!file.exists()) {
			return;
		}
		String log = "";
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			BufferedReader reader1 = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = reader1.readLine()) != null) {
				// Lines are joined with newlines, but while the text has at most one character the
				// next line replaces it; for example, the lines "a" and "bc" give "bc".
				if (log.length() > 1) {
					log += "\n" + line;
				} else {
					log = line;
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		//清除Log
		if (log.length() > 1) {
			OutputStream out = null;
			try {
				// Opening with append set to false truncates the file, and writing the empty bytes
				// leaves it at zero length.
				out = new FileOutputStream(file, false);
				out.write("".getBytes());
				out.flush();
			} catch (Exception e) {
				Logger.logException(e);
			} finally {
				try {
					out.close();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}

			Map<String, String> map = new HashMap<>();
			map.put("log", log);
			String url = "http://www.appserver.example//index.php?mod=maidrobot&act=ucloudErrCount";
			// The reply is only logged, and a failure is ignored.
			HttpRequester.postForm(getApplicationContext(), url, map, new HttpRequester.StringCallback() {
				@Override
				public void onSuccess(String responseDecoded) {
					AppUtils.logDebug(responseDecoded);
				}

				@Override
				public void onFailure() {

				}
			});
		}

	}
}

/*
 * Lets the user record, play back, replace or delete a spoken social profile clip of up to 60
 * seconds. initData decides the file name and reads any online clip from the intent, and initViews
 * shows that clip while a background thread downloads it for playback. Holding the record button
 * drives a VoiceRecorder while a timer thread paces a volume dialog and the 60-second limit
 * through a main-thread Handler. Save either uploads the new take to cloud storage and then
 * submits its URL for review, or asks the server to delete the current clip. Both paths set
 * social_is_alter and finish with RESULT_OK.
 */
package com.cyvatix.ui.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.bean.base.EmptyEntity;
import com.tencent.upload.Const.FileType;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask.TaskState;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.FileUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.AudioCache;
import unnamed.BaseActivity2;
import unnamed.BaseObserver;
import unnamed.ApiRequests;
import unnamed.RetrofitClient;
import unnamed.HttpRequester;
import io.reactivex.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PermissionUtils;
import unnamed.TokenStore;
import unnamed.ToastUtils;

/**
 * 社交语音简介
 */
public class SocialVoiceActivity extends BaseActivity2 implements OnTouchListener {
	private SharedPreferences socialPrefs, robotPrefs;
	private UploadManager uploadManager;
	private AudioCache audioCache;
	private VoiceRecorder recorder;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable voiceAnimation;
	private Dialog recordDialog;
	private ImageView dialogImage;
	private TextView dialogTitle;
	private Context context;
	private ImageButton saveButton, recordButton;
	private ImageView voiceImage;
	private TextView noVoiceText, durationText, deleteText, statusText;
	private RelativeLayout voiceLayout;
	/**
	 * localPath is the cached copy of the accepted clip, filePath is the latest recording, and
	 * playPath is whichever of the two togglePlayback should play; it stays empty until one is
	 * ready.
	 */
	private String userId, fileName, onlineAudioUrl, localPath, playPath, filePath, cosSign;
	/**
	 * Static and shared across instances. It is 1 while the button is held and the timer runs, 3
	 * after an upward slide or a failure, 2 once a take is kept, and 0 after a cancelled release.
	 */
	private static int recordState;
	private int recordMillis, recordSeconds, onlineAudioDuration, onlineAudioStatus;
	private float touchStartY;
	/**
	 * Written by the timer thread and read on the main thread by updateRecordVolume.
	 */
	private static double maxAmplitude;
	/**
	 * hasVoice with needsUpload makes Save upload a new take; hasVoice without needsUpload makes
	 * Save delete the online clip.
	 */
	private boolean hasVoice = false, needsUpload = false;

	/**
	 * 提交语音
	 */
	private void submitSocialVoice() {
		// Runs only after a successful upload, so onlineAudioUrl holds the uploaded file's URL and
		// recordSeconds its clamped length.
		okhttp3.RequestBody reqJson = ApiRequests.addCensorVoice(TokenStore.getToken(), onlineAudioUrl, recordSeconds);
		RetrofitClient.getInstance().createApi().request(reqJson)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<EmptyEntity>() {
					@Override
					protected void onSuccess(EmptyEntity baseEntity) {
						// 提交成功后复制新的录音至本地音频缓存，如果原来已经有录音，需把原来的本地录音删除
						if (!TextUtils.isEmpty(localPath)) {
							// An older cached clip is removed so the copy below replaces it under
							// the same path.
							File file = new File(localPath);
							if (file.exists()) {
								file.delete();
							}
						} else {
							// With no cached clip yet, the cache path is built from fileName, so
							// it matches the name used on the server.
							localPath = Environment.getExternalStorageDirectory().getAbsolutePath()
									+ "/AudioCach/socialaudio_" + fileName + ".audiocach";
						}

						// Copies the new take into the cache in 1 KB chunks so the accepted clip
						// can later be played without downloading it. A failed copy is only
						// printed, and submission still completes.
						File file = new File(filePath);
						if (file.exists()) {
							try {
								InputStream stream = new FileInputStream(filePath);
								FileOutputStream fos = new FileOutputStream(localPath);// 缓存文件
								byte[] buffer = new byte[1024];
								int count;
								while ((count = stream.read(buffer)) != -1) {
									fos.write(buffer, 0, count);
								}
								fos.close();
								stream.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						ToastUtils.showToastText("语音审核中，请耐心等待");
						// The social_is_alter flag and RESULT_OK together tell the caller that the
						// clip changed.
						Editor editor = socialPrefs.edit();
						editor.putBoolean("social_is_alter", true);
						editor.apply();
						setResult(Activity.RESULT_OK);
						finish();
					}
				});
	}

	/**
	 * 删除语音
	 */
	private void deleteSocialVoice() {
		okhttp3.RequestBody reqJson = ApiRequests.requestWithToken("social.delete_user_voice_desc");
		RetrofitClient.getInstance().createApi().request(reqJson)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<EmptyEntity>() {
					@Override
					protected void onSuccess(EmptyEntity baseEntity) {
						// The activity closes only when a cached file existed and was deleted;
						// otherwise it stays open after the server call.
						if (TextUtils.isEmpty(localPath)) {
							return;
						}

						File file = new File(localPath);
						if (!file.exists()) {
							return;
						}

						if (file.delete()) {
							ToastUtils.showToastText("删除语音简介成功");
							Editor editor = socialPrefs.edit();
							editor.putBoolean("social_is_alter", true);
							editor.apply();
							setResult(Activity.RESULT_OK);
							finish();
						}
					}
				});
	}

	private void uploadVoiceFile() {
		// The upload manager is created on first use and reused for later uploads.
		if (uploadManager == null) {
			// 提交给腾讯云
			uploadManager = new UploadManager(context, "YOUR_APP_ID", FileType.File, "");
		}

        // The task below stores filePath in the voicebucket bucket under /socialaudio/ plus
        // fileName, signed with cosSign from preferences or fetchCosSign.
        AppUtils.logDebug("fileName->" + fileName);
		AppUtils.logDebug("filePath->" + filePath);
		// 上传录音到腾讯云存储
		FileUploadTask uploadTask = new FileUploadTask("voicebucket", filePath, "/socialaudio/" + fileName,
				"", false, new IUploadTaskListener() {
					@Override
					public void onUploadSucceed(FileInfo result) {
						// The returned URL becomes onlineAudioUrl, so submitSocialVoice sends the
						// new location.
						onlineAudioUrl = result.url;
                        AppUtils.logDebug("url:" + onlineAudioUrl);
						submitSocialVoice();
					}

					@Override
					public void onUploadFailed(int errorCode, String errorMsg) {
                        // A failed upload is only logged, so the activity stays open and Save can
                        // be tapped again.
                        AppUtils.logDebug("errocode:" + errorCode + ", msg:" + errorMsg);
					}

					@Override
					public void onUploadProgress(long total, long totalSize) {
					}

					@Override
					public void onUploadStateChange(TaskState taskState) {
					}
				});
		uploadTask.setAuth(cosSign);
		uploadManager.upload(uploadTask);
	}

	/**
	 * 播放和暂停播放
	 */
	private void togglePlayback() {
		// Until a recording exists or the online clip's download has set playPath, taps only show
		// a loading message.
		if (playPath == null || playPath.equals("")) {
			AppUtils.showMessage(context, "语音加载中，请稍后再听", Toast.LENGTH_SHORT);
			return;
		}

		// 开始启动播放
		try {
			// There are three cases. With no player, one is created and prepared asynchronously
			// and starts in onPrepared. A playing player is paused. A paused player resumes.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(playPath);
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.start();
						voiceImage.setImageResource(R.drawable.iv_social_voice_play);
						voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
						voiceAnimation.start();
					}
				});
				// On completion the player is released and the field cleared, so the next tap
				// builds a fresh player from the current playPath.
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						mediaPlayer.release();
						SocialVoiceActivity.this.mediaPlayer = null;
						if (voiceAnimation != null) {
							voiceAnimation.stop();
						}
						voiceImage.setImageResource(R.drawable.iv_social_voice_play3);
					}
				});
			} else if (mediaPlayer.isPlaying()) {
				// Pausing keeps the player, so the next tap resumes from the same position.
				mediaPlayer.pause();
				if (voiceAnimation != null) {
					voiceAnimation.stop();
				}
				voiceImage.setImageResource(R.drawable.iv_social_voice_play3);
			} else {
				mediaPlayer.start();
				voiceImage.setImageResource(R.drawable.iv_social_voice_play);
				voiceAnimation = (AnimationDrawable) voiceImage.getDrawable();
				voiceAnimation.start();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * 停止播放
	 */
	private void stopPlayback() {
		// Only a playing player is torn down; a paused one is kept.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if (voiceAnimation != null) {
				voiceAnimation.stop();
			}
			voiceImage.setImageResource(R.drawable.iv_social_voice_play3);
		}
	}

	/**
	 * A fresh full-screen dialog is built for each press; onTouch uses dialogTitle to show the
	 * slide-to-cancel hint.
	 */
	private void showRecordDialog() {
		recordDialog = new Dialog(context, R.style.RecordDialogStyle);
		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		recordDialog.setContentView(R.layout.my_dialog);
		dialogImage = recordDialog.findViewById(R.id.dialog_img);
		dialogTitle = recordDialog.findViewById(R.id.record_title);
		recordDialog.show();
	}

	private void updateRecordVolume() {
		// Maps the latest amplitude to one of fourteen frames by rising thresholds. For example,
		// 900 is not below 800 but is below 1600, so it shows frame 04.
		if (maxAmplitude < 200)
			dialogImage.setImageResource(R.drawable.record_animate_01);
		else if (maxAmplitude < 400)
			dialogImage.setImageResource(R.drawable.record_animate_02);
		else if (maxAmplitude < 800)
			dialogImage.setImageResource(R.drawable.record_animate_03);
		else if (maxAmplitude < 1600)
			dialogImage.setImageResource(R.drawable.record_animate_04);
		else if (maxAmplitude < 3200)
			dialogImage.setImageResource(R.drawable.record_animate_05);
		else if (maxAmplitude < 5000)
			dialogImage.setImageResource(R.drawable.record_animate_06);
		else if (maxAmplitude < 7000)
			dialogImage.setImageResource(R.drawable.record_animate_07);
		else if (maxAmplitude < 10000)
			dialogImage.setImageResource(R.drawable.record_animate_08);
		else if (maxAmplitude < 14000)
			dialogImage.setImageResource(R.drawable.record_animate_09);
		else if (maxAmplitude < 17000)
			dialogImage.setImageResource(R.drawable.record_animate_10);
		else if (maxAmplitude < 20000)
			dialogImage.setImageResource(R.drawable.record_animate_11);
		else if (maxAmplitude < 24000)
			dialogImage.setImageResource(R.drawable.record_animate_12);
		else if (maxAmplitude < 28000)
			dialogImage.setImageResource(R.drawable.record_animate_13);
		else
			dialogImage.setImageResource(R.drawable.record_animate_14);
	}

	/**
	 * 启动录音计时和音量刷新线程
	 */
	private void startRecording() {
		// The Handler is a field of the anonymous Runnable, so it is built here on the calling
		// main thread and its messages run on the UI thread.
		recordMillis = 0;
		new Thread(new Runnable() {
			Handler handler = new Handler() {
				public void handleMessage(Message message) {
					switch (message.what) {
						case 1:
							updateRecordVolume();
							break;
						case 2:
							AppUtils.showMessage(context, "还剩20秒", Toast.LENGTH_SHORT);
							break;
						case 3:
							AppUtils.showMessage(context, "还剩10秒", Toast.LENGTH_SHORT);
							break;
						case 4:
							if (recordDialog.isShowing()) {
								recordDialog.dismiss();
							}

							// 尝试停止录音
							try {
								// Message 4 is the 60-second auto-stop. It keeps the take just as
								// a normal release does, and state 2 makes the later ACTION_UP
								// return early.
								filePath = recorder.switchRecording(false);

								// Integer division drops the fraction, so 59800 ms gives 59
								// seconds. The clamp caps the shown length at 60.
								recordSeconds = recordMillis / 1000;
								if (recordSeconds > 60) {
									recordSeconds = 60;
								}
								recordState = 2;
								noVoiceText.setVisibility(View.GONE);
								durationText.setText(recordSeconds + "''");
								voiceLayout.setVisibility(View.VISIBLE);
								recordButton.setImageResource(R.drawable.ib_record_no);

								playPath = filePath;
								hasVoice = true;
								needsUpload = true;
							} catch (Exception e) {
								Logger.logException(e);
								AppUtils.showMessage(context, "录音异常", Toast.LENGTH_SHORT);
								recordState = 3;
							}
							break;
						default:
							break;
					}
				}
			};

			// The loop runs only while recordState is 1, so it ends after the current 200 ms sleep
			// once a release, cancel or auto-stop changes the state.
			public void run() {
				while (recordState == 1) {
					try {
						Thread.sleep(200);
						recordMillis = recordMillis + 200;
						// Exact comparisons work because recordMillis grows in steps of 200: the
						// 20-second and 10-second warnings fire at 40000 and 50000. Message 4 is
						// sent at 60000 and on each later tick until the handler moves the state
						// to 2.
						if (recordMillis == 40000) {
							handler.sendEmptyMessage(2);
						} else if (recordMillis == 50000) {
							handler.sendEmptyMessage(3);
						} else if (recordMillis >= 60000) {
							handler.sendEmptyMessage(4);
						}
						// The amplitude is sampled only while a recorder is active, and each
						// sample is followed by a redraw message.
						if (recorder != null && recorder.mediaRecorder != null) {
							maxAmplitude = recorder.mediaRecorder.getMaxAmplitude();
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						Logger.logException(e);
					}
				}
			}
		}).start();
	}

	/**
	 * Inner class that wraps one MediaRecorder writing AMR-NB from the microphone to a file named
	 * after the activity's fileName.
	 */
	class VoiceRecorder {
		public MediaRecorder mediaRecorder = null;
		private String outputPath = null;

		private void startRecorder() {
			mediaRecorder = new MediaRecorder();
			try {
				String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/maidrobot/social/records";
				File audioPath = new File(sdPath);
				if (!audioPath.exists())
					audioPath.mkdirs();

				// The output always uses the same path, so any earlier take with that name is
				// deleted and each take replaces the last.
				outputPath = sdPath + "/" + fileName;
				File file = new File(outputPath);
				if (file.exists()) {
					file.delete();
				}

				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(outputPath);
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (Exception e) {
				Logger.logException(e);
				// If setup fails, the half-built recorder is stopped and released and
				// mediaRecorder is left null. The timer then skips amplitude sampling.
				if (mediaRecorder != null) {
					try {
						mediaRecorder.stop();
					} finally {
						mediaRecorder.release();
						mediaRecorder = null;
					}
				}
			}
		}

		/**
		 * Errors from stop, such as stopping a recorder that captured nothing, are logged, and
		 * release still runs.
		 */
		private void releaseRecorder() {
			if (mediaRecorder != null) {
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setPreviewDisplay(null);
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					Logger.logException(e);
				}
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}

		/**
		 * True starts a take and false stops it. Both return outputPath, which after a stop is the
		 * path of the finished file.
		 */
		public String switchRecording(boolean state) {
			if (state) {
				startRecorder();
			} else {
				releaseRecorder();
			}

			return outputPath;
		}
	}

	/**
	 * The request sends the device id and the login token. The result is cached in robot_talk so
	 * later launches skip this call.
	 */
	private void fetchCosSign() {
		String appconfigUrl = "https://m.maker-site.example/index.php?mod=maidrobot&act=appconfig&openid="
				+ AppHelper.getDeviceId(context);
		appconfigUrl = appconfigUrl + "&token=" + TokenStore.getToken();

		HttpRequester.getString(context, appconfigUrl, new HttpRequester.StringCallback() {
			@Override
			public void onFailure() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// Only a response that has the newphotosign key makes cossign get read and
					// saved; commit writes it synchronously.
					if (json.has("newphotosign")) {
						cosSign = json.getString("cossign");
						Editor editor = robotPrefs.edit();
						editor.putString("cossign", cosSign);
						editor.commit();
					}
				} catch (JSONException e) {
					Logger.logException(e);
				}
			}
		});
	}

	/**
	 * 视图点击事件
	 */
	@Override
	protected void onViewClick(View v) {
		// Save handles three cases. A new take is uploaded, a deleted clip is removed on the
		// server, and with nothing changed a message explains why nothing is sent.
		switch (v.getId()) {
			case R.id.social_v_ib_back:
				finish();
				break;
			case R.id.social_v_ib_save:
				if (hasVoice) {
					if (needsUpload) {
						uploadVoiceFile();
					} else {
						deleteSocialVoice();
					}
				} else {
					// A visible status line means an online clip is shown but unchanged.
					if (statusText.getVisibility() == View.VISIBLE) {
						AppUtils.showMessage(context, "尚未更新录音，请更新后提交", Toast.LENGTH_SHORT);
					} else {
						AppUtils.showMessage(context, "还没有录音，无法提交", Toast.LENGTH_SHORT);
					}
				}
				break;
			case R.id.social_v_rl_play:
			case R.id.social_v_iv_voice:
				togglePlayback();
				break;
			case R.id.social_v_tv_del:
				// Resets the screen to the no-voice state and unlocks the record button.
				voiceLayout.setVisibility(View.GONE);
				statusText.setVisibility(View.GONE);
				noVoiceText.setVisibility(View.VISIBLE);
				recordButton.setImageResource(R.drawable.press2talk);
				// Leaving hasVoice true with needsUpload false makes the next Save call
				// deleteSocialVoice. A new recording sets needsUpload back to true.
				hasVoice = true;
				needsUpload = false;

				// Without the audio permission the record button is hidden, so the only remaining
				// action is submitting the deletion.
				if (!PermissionUtils.hasRecordAudioPermission()) {
					recordButton.setVisibility(View.GONE);
				}

				break;
		}
	}

	/**
	 * 设置布局
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_social_voice);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		context = this;
		socialPrefs = getSharedPreferences("social_sp", Context.MODE_PRIVATE);
		robotPrefs = getSharedPreferences("robot_talk", Context.MODE_PRIVATE);

		userId = socialPrefs.getString("social_userid", "0");
		// With no stored user id this becomes maidsocialaudio-0.amr.
		fileName = "maidsocialaudio-" + userId + ".amr";

		Intent intent = getIntent();
		if (intent == null) {
			onlineAudioUrl = "";
			onlineAudioStatus = -1;
			onlineAudioDuration = -1;
		} else {
			// 在线资源
			onlineAudioUrl = intent.getStringExtra("online_audio_url");
			onlineAudioUrl = onlineAudioUrl == null ? "" : onlineAudioUrl;

			// 沿用在线语音的文件名
			if (onlineAudioUrl.contains("http://voicebucket.files.example/socialaudio/maidsocialaudio-")) {
				// When the online URL points into the socialaudio folder, the remainder of the URL
				// becomes fileName, so a new upload overwrites the same remote object.
				fileName = onlineAudioUrl.replace("http://voicebucket.files.example/socialaudio/",
						"");
			}

			onlineAudioStatus = intent.getIntExtra("online_audio_status", -1);
			onlineAudioDuration = intent.getIntExtra("online_audio_duration", -1);
		}

		// 本地资源和状态
		recorder = new VoiceRecorder();
		audioCache = new AudioCache();
		filePath = "";
		playPath = "";
	}

	/**
	 * 初始化视图
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initViews() {
		saveButton = findViewById(R.id.social_v_ib_save);
		noVoiceText = findViewById(R.id.social_v_tv_no_voice);
		voiceLayout = findViewById(R.id.social_v_rl_voice);
		voiceImage = findViewById(R.id.social_v_iv_voice);
		durationText = findViewById(R.id.social_v_tv_duration);
		deleteText = findViewById(R.id.social_v_tv_del);
		statusText = findViewById(R.id.social_v_tv_status);
		recordButton = findViewById(R.id.social_v_ib_record);

		findViewById(R.id.social_v_ib_back).setOnClickListener(this);
		saveButton.setOnClickListener(this);
		findViewById(R.id.social_v_rl_play).setOnClickListener(this);
		voiceImage.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		recordButton.setOnTouchListener(this);

		// An online clip is shown only when the URL, duration and status are all present; a
		// missing extra falls back to the empty or -1 default.
		if (onlineAudioUrl.equals("") || onlineAudioDuration == -1 || onlineAudioStatus == -1) {
			voiceLayout.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			noVoiceText.setVisibility(View.VISIBLE);
		} else {
			noVoiceText.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);

			durationText.setText(onlineAudioDuration + "''");
			// Status 0 or 2 shows under review, 3 shows rejected and 1 shows approved; any other
			// value leaves the status text as laid out.
			if (onlineAudioStatus == 0 || onlineAudioStatus == 2) {
				statusText.setText("录音状态：审核中");
			} else if (onlineAudioStatus == 3) {
				statusText.setText("录音状态：审核未通过");
			} else if (onlineAudioStatus == 1) {
				statusText.setText("录音状态：审核通过");
			}

			// The download runs off the main thread. localPath and playPath are set only when it
			// returns, and until then togglePlayback reports that the clip is still loading.
			new Thread(new Runnable() {
				@Override
				public void run() {
					localPath = audioCache.download(onlineAudioUrl);
					playPath = localPath;
				}
			}).start();

			recordButton.setImageResource(R.drawable.ib_record_no);
		}
	}

	/**
	 * 加载数据，显示界面前调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PermissionUtils.requestRecordAudioPermission();

		// robotPrefs must already be assigned here, as it is in initData. A throwaway start and
		// release runs once, and the request_voice flag makes later launches skip it.
		if (!robotPrefs.getBoolean("request_voice", false)) {
			VoiceRecorder recorder = new VoiceRecorder();
			try {
				recorder.startRecorder();
				recorder.releaseRecorder();
			} catch (Exception e) {
				Logger.logException(e);
			}
			Editor editor = robotPrefs.edit();
			editor.putBoolean("request_voice", true);
			editor.apply();
		}

		// A cached signature is reused; fetchCosSign runs only when none is stored.
		cosSign = robotPrefs.getString("cossign", "");
		if (cosSign.equals("")) {
			fetchCosSign();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);

		// 界面隐藏时停止正在播放的语音
		stopPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		((MaidrobotApplication) getApplication()).setCurrentActivity(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AppUtils.logDebug("ACTION_DOWN");
				// While a clip is shown, every touch is consumed without recording; the user must
				// delete the clip first.
				if (voiceLayout.getVisibility() == View.VISIBLE) {
					return true;
				}

				// The start height is the reference for the slide-to-cancel distance in
				// ACTION_MOVE.
				touchStartY = event.getY();

				// 按下语音录制按钮时
				try {
					stopPlayback();
					recordButton.setImageResource(R.drawable.release);
					recorder.switchRecording(true);
					showRecordDialog();
					recordState = 1;
					startRecording();
				} catch (Exception e) { 
					Logger.logException(e);
					recordState = 3;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (voiceLayout.getVisibility() == View.VISIBLE) {
					return true;
				}

				// 正在录音
				if (recordState == 1) {
					// 上划超过一定距离则取消发送
					float moveY = touchStartY - event.getY();
					// The gap between 300 and 150 keeps the state steady. For example, starting at
					// y 900, moving to 580 gives 320 and arms cancel, and returning to 760 gives
					// 140 and resumes.
					if (moveY >= 300) {
						recordState = 3;
						if (dialogTitle != null) {
							dialogTitle.setText("松开手指,取消发送");
						} else {
							return false;
						}
					}
				} else if (recordState == 3) { // 想要取消
					float moveY = touchStartY - event.getY();
					if (moveY <= 150) {
						recordState = 1;
						if (dialogTitle != null) {
							dialogTitle.setText("手指上划,取消发送");
						} else {
							return false;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (voiceLayout.getVisibility() == View.VISIBLE) {
					return true;
				}

				// State 2 here means the 60-second auto-stop has already kept the take.
				if (recordState == 2) {
					return true;
				} else {
					if (recordDialog != null && recordDialog.isShowing()) {
						recordDialog.dismiss();
					}

					recordButton.setImageResource(R.drawable.press2talk);
					if (recordState == 3) { // 想要取消
						// A cancelled take is stopped and discarded. filePath and the flags stay
						// unchanged and the state returns to 0.
						recordState = 2;
						try {
							recorder.switchRecording(false);
							maxAmplitude = 0.0;
						} catch (Exception e) {
							Logger.logException(e);
						}
						recordState = 0;
						return false;
					}

					// 尝试停止录音
					try {
						filePath = recorder.switchRecording(false);

						// A press shorter than one timer second gives 0, for example 800 ms. The
						// take is then dropped with a too-short message and the state is set to 3.
						recordSeconds = recordMillis / 1000;
						if (recordSeconds <= 0) {
							AppUtils.showMessage(context, "说话时间太短", Toast.LENGTH_SHORT);
							recordState = 3;
							return true;
						}
						if (recordSeconds > 60) {
							recordSeconds = 60;
						}
						recordState = 2;
						noVoiceText.setVisibility(View.GONE);
						durationText.setText(recordSeconds + "''");
						voiceLayout.setVisibility(View.VISIBLE);
						recordButton.setImageResource(R.drawable.ib_record_no);

						playPath = filePath;
						hasVoice = true;
						needsUpload = true;
					} catch (Exception e) {
						Logger.logException(e);
						AppUtils.showMessage(context, "录音异常", Toast.LENGTH_SHORT);
						recordState = 3;
					}
				}
				break;
		}

		// Returning false lets other handlers see the touch.
		return false;
	}

}

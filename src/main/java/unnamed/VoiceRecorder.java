/*
 * Records microphone audio to AMR-NB files in a records folder on external storage and reports how
 * long a recording lasted. toggleRecording is the entry point: true starts a MediaRecorder and
 * stamps startTime, and false releases it and stamps stopTime. The file number comes from the num
 * key of the recNum preferences, defaulting to 1. This class only reads that key, so its
 * recordings keep writing to the same rec_N.amr.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 录音类
 */

public class VoiceRecorder {

    /**
     * Non-null only while a recording is running; both the failure path in startRecording and
     * stopRecording release it and reset it to null.
     */
    public MediaRecorder recorder = null;
    private String filePath = null;
    private MediaPlayer player = null;
    /**
     * startTime and stopTime stay 0 until the first start and stop, which the duration check in
     * toggleRecording relies on.
     */
    long startTime;
    long stopTime;
    private Context context;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    /**
     * MediaRecorder needs the source, then the output format, then the encoder and output file,
     * before prepare and start. Any exception, such as a failure to open the file, releases the
     * recorder so later calls see null.
     */
    private void startRecording() {
        recorder = new MediaRecorder();
        try {
            SharedPreferences recPrefs = context.getSharedPreferences("recNum", Context.MODE_PRIVATE);
            int recordingNum = recPrefs.getInt("num", 1);
            Log.d("recording sp num",recordingNum+"");
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/records";
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = dir + "/rec_" + recordingNum + ".amr";
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Logger.logException(e);
            if (recorder != null) {
                Log.d("MediaRecorder", "doing release");
                try {
                    // stop on a recorder that never started throws; the exception is caught so
                    // release still runs.
                    recorder.stop();
                } catch (RuntimeException ex) {
                    Log.w("record", "startRecord", ex);
                }
                recorder.release();
                recorder = null;
            }

        }
    }

    private void stopRecording() {
        if (recorder != null) {
            Log.d("MediaRecorder", "doing release and hide");
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // stop throws if no valid audio was captured, for example right after start; the
                // exception is logged and release runs anyway.
                recorder.stop();
            } catch (Exception ex) {
                Log.w("record", "stopRecord", ex);
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Returns whole seconds between the latest start and stop, or 0 when either is unset or stop
     * is not after start. Example: start at 10000 ms and stop at 13500 ms gives 3500/1000 = 3,
     * because long division truncates before Math.round. A new start after a finished pair returns
     * 0, since startTime then exceeds stopTime. startTime is stamped even if startRecording
     * failed.
     */
    public int toggleRecording(boolean state) {
        if (state) {
            startRecording();
            startTime = System.currentTimeMillis();
        } else {
            stopRecording();
            stopTime = System.currentTimeMillis();
        }
        if (startTime > 0 && stopTime > 0 && stopTime > startTime) {
            return (int) Math.round((stopTime - startTime) / 1000);
        } else {
            return 0;
        }
    }

}

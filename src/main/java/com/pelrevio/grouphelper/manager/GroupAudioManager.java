package com.pelrevio.grouphelper.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;
import java.io.IOException;

/**
 * Records the voice messages of the team chat (AAC, at most MAX_SECONDS) and plays them.
 */
public class GroupAudioManager {
    private static final int MAX_SECONDS = 60;
    private static final GroupAudioManager INSTANCE = new GroupAudioManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    private MediaPlayer player;
    private IAudioRecordInterface iAudioRecordInterface;
    private final Runnable maxTimeTask = () -> {
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordReachedMaxTime(MAX_SECONDS);
        }
        completeRecord(false);
    };

    public static GroupAudioManager getInstance() {
        return INSTANCE;
    }

    public void setiAudioRecordInterface(IAudioRecordInterface iAudioRecordInterface) {
        this.iAudioRecordInterface = iAudioRecordInterface;
    }

    public void initAudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void destroyAudioRecorder() {
        completeRecord(true);
        context = null;
    }

    public void startRecord() {
        if (context == null || recorder != null) {
            return;
        }
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordReady();
        }
        recordFile = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            if (iAudioRecordInterface != null) {
                iAudioRecordInterface.onRecordFail();
            }
            return;
        }
        recordStart = System.currentTimeMillis();
        handler.postDelayed(maxTimeTask, MAX_SECONDS * 1000L);
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordStart(recordFile, RecordType.AAC);
        }
    }

    /**
     * Ends the recording: cancelled, it is dropped; otherwise it is handed on as a success.
     */
    public void completeRecord(boolean userCancle) {
        handler.removeCallbacks(maxTimeTask);
        if (recorder == null) {
            return;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        long length = System.currentTimeMillis() - recordStart;
        if (iAudioRecordInterface == null) {
            return;
        }
        if (userCancle) {
            recordFile.delete();
            iAudioRecordInterface.onRecordCancel();
        } else if (!stopped) {
            iAudioRecordInterface.onRecordFail();
        } else {
            iAudioRecordInterface.onRecordSuccess(recordFile, length, RecordType.AAC);
        }
    }

    /**
     * Plays the file on the given audio stream (AudioManager.STREAM_...).
     */
    public void playAudio(Context context, String filePath, final OnPlayListener onPlayListener, int mute) {
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(mute).build());
            player.setDataSource(filePath);
            player.setOnCompletionListener(mp -> {
                stopPlay();
                if (onPlayListener != null) {
                    onPlayListener.onCompletion();
                }
            });
            player.prepare();
            if (onPlayListener != null) {
                onPlayListener.onPrepared();
            }
            player.start();
        } catch (IOException | RuntimeException e) {
            stopPlay();
            if (onPlayListener != null) {
                onPlayListener.onError(e.getMessage());
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

package com.pelrevio.grouphelper.manager;

import android.content.Context;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

/**
 * Records the voice messages of the team chat (AAC, at most MAX_SECONDS), reporting each stage to
 * the IAudioRecordInterface, and plays them.
 */
public class GroupAudioManager implements IAudioRecordCallback {
    private static final int MAX_SECONDS = 60;
    private static final GroupAudioManager INSTANCE = new GroupAudioManager();
    private AudioRecorder audioRecorder;
    private AudioPlayer audioPlayer;
    private IAudioRecordInterface iAudioRecordInterface;

    public static GroupAudioManager getInstance() {
        return INSTANCE;
    }

    public void setiAudioRecordInterface(IAudioRecordInterface iAudioRecordInterface) {
        this.iAudioRecordInterface = iAudioRecordInterface;
    }

    public void initAudioRecorder(Context context) {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(context, RecordType.AAC, MAX_SECONDS, this);
        }
    }

    public void destroyAudioRecorder() {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }
    }

    public void startRecord() {
        if (audioRecorder != null) {
            audioRecorder.startRecord();
        }
    }

    /**
     * Ends the recording: cancelled, it is dropped; otherwise it is handed on as a success.
     */
    public void completeRecord(boolean userCancle) {
        if (audioRecorder != null) {
            audioRecorder.completeRecord(userCancle);
        }
    }

    /**
     * Plays the file on the given audio stream (AudioManager.STREAM_...), stopping what played
     * before.
     */
    public void playAudio(Context context, String filePath, OnPlayListener onPlayListener, int mute) {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        audioPlayer = new AudioPlayer(context, filePath, onPlayListener);
        audioPlayer.start(mute);
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    @Override
    public void onRecordReady() {
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordReady();
        }
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordStart(audioFile, recordType);
        }
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordSuccess(audioFile, audioLength, recordType);
        }
    }

    @Override
    public void onRecordFail() {
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordFail();
        }
    }

    @Override
    public void onRecordCancel() {
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordCancel();
        }
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        if (iAudioRecordInterface != null) {
            iAudioRecordInterface.onRecordReachedMaxTime(maxTime);
        }
    }
}

/*
 * Callbacks for the stages of an audio recording: ready, started with its file and type, finished
 * with its file and length, failed, cancelled, or stopped at the maximum time.
 */
package com.pelrevio.grouphelper.manager;

import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

public interface IAudioRecordInterface {
    void onRecordReady();
    void onRecordStart(File audioFile, RecordType recordType);
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);
    void onRecordFail();
    void onRecordCancel();
    void onRecordReachedMaxTime(int maxTime);
}

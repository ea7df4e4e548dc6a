package com.netease.nimlib.sdk.media.record;

/**
 * Stand-in for NetEase IM's RecordType: the audio format of a recording.
 */
public enum RecordType {
    AMR,
    AAC
}

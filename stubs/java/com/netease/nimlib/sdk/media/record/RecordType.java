package com.netease.nimlib.sdk.media.record;

/**
 * Stand-in for NetEase IM's RecordType: the audio format of a recording.
 */
public enum RecordType {
    AMR(".amr"),
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}

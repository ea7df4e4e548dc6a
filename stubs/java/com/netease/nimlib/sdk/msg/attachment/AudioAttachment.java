package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/**
 * Stand-in for NetEase IM's AudioAttachment: a recorded audio file and its length in ms.
 */
public class AudioAttachment implements MsgAttachment {
    private final String path;
    private final long duration;
    private final long size;

    public AudioAttachment(File file, long duration) {
        this.path = file.getPath();
        this.duration = duration;
        this.size = file.length();
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"dur\":" + duration + ",\"size\":" + size + "}";
    }
}

package com.netease.nimlib.sdk.media.player;

/**
 * Stand-in for NetEase IM's OnPlayListener: the progress of playing an audio message.
 */
public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}

/*
 * Estimates the remaining download time in milliseconds by linear extrapolation. For example, 4000
 * ms for 1000 of 5000 bytes gives 4 ms per byte, so 16000 ms remain.
 */
package com.ellaza.android.manager.transport.data_download;

public class TimeEstimator {
    private long startTime;
    private long totalSize;
    public TimeEstimator(long startTime, long totalSize) {
        this.startTime = startTime;
        this.totalSize = totalSize;
    }
    public long estimateRemaining(long currentSize) {
        double downloadTime = System.currentTimeMillis()-startTime;
        // When currentSize is 0 this divides by zero in double arithmetic, which the cast turns
        // into Long.MAX_VALUE, or into 0 if no time has passed.
        double timePerSize = downloadTime*1.0/currentSize;
        double remainingSize = totalSize-currentSize;

        long estimatedRemainingTime = (long) (remainingSize*timePerSize);

        return estimatedRemainingTime;
    };
}

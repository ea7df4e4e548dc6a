/*
 * Throttles repeated clicks using one shared static record of the last accepted key and time, so a
 * click on a different key always passes and replaces that record.
 */
package com.fenmerex.navi.utils;

public class ClickThrottle {

    private static long DEFAULT_INTERVAL_MS = 1000L;
    private static long lastTriggerTime = 0L;
    private static int lastKey = -1;

    /**
     * 使用默认间隔判断是否为「重复点击」（全局）。
     * 若本次调用与上一次同 key 的调用间隔小于默认间隔则返回 true，否则返回 false 并记录本次时间。
     */
    public static boolean isRepeatClick() {
        return isRepeatClick(-1, DEFAULT_INTERVAL_MS);
    }
    /**
     * 按 key 使用默认间隔判断是否为「重复点击」。
     */
    public static boolean isRepeatClick(int key) {
        return isRepeatClick(key, DEFAULT_INTERVAL_MS);
    }
    /**
     * 按 key 使用自定义间隔判断是否为「重复点击」。
     *
     * @param intervalMs 自定义间隔毫秒
     * @return true 表示在间隔内重复点击，应忽略本次；false 表示可执行，并已更新本次时间
     */
    public static boolean isRepeatClick(int key, long intervalMs) {
        long now = System.currentTimeMillis();
        long last = lastTriggerTime;
        // A rejected click leaves the stored time unchanged. With the 1000 ms default, clicks 0,
        // 600 and 1100 ms after the first pass, are rejected, and pass.
        if (lastKey == key && last > 0 && (now - last) < intervalMs) {
            return true;
        }
        lastTriggerTime = now;
        lastKey = key;
        return false;
    }

}

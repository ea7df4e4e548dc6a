/*
 * Wraps the system vibrator in a singleton, SystemManager.Vibrator, reached through its
 * InstanceHolder. Its methods either play fixed patterns once without repeating or pass a caller's
 * pattern and repeat index straight to the platform vibrator.
 */
package com.ellaza.android.mapbarmap.core.scene;

import android.content.Context;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.GlobalUtil;

/**
 * 系统级的一些外设管理<br/>
 *
 */
public class SystemManager {

    private SystemManager() {
    }

    /**
     *
       * 震动管理
       *
     */
    public static final class Vibrator {

        /** 不重复震动 */
        private static final int DONT_REPEAT = -1;

        /** 震动的 style (静止与震动交替, 单位 ms) */
        private static final long[] VIBRATOR_PATTERN = { 100, 300, 200, 300 };
        /**
         * Entries alternate off and on durations in ms, starting with a wait: {100, 300} waits 100
         * ms then vibrates 300 ms. The four-entry pattern adds a 200 ms pause and a second 300 ms
         * pulse.
         */
        private static final long[] VIBRATOR_PATTERN_ONE = {
                100, 300
        };

        /** 震动器 */
        private android.os.Vibrator mVibrator;

        /**
         * 构造方法
         */
        private Vibrator() {
            // Fetched from GlobalUtil's context when the holder class initializes, so that context
            // must exist before first use.
            mVibrator = (android.os.Vibrator) GlobalUtil.getContext()
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }

        /**
         * 震动两次
         */
        public void vibrate() {
            mVibrator.vibrate(VIBRATOR_PATTERN, DONT_REPEAT);
        }

        /**
         * 1 震动一次，其余震动两次
         */
        public void vibrate(int count) {
            switch (count) {
            case 1:
                mVibrator.vibrate(VIBRATOR_PATTERN_ONE, DONT_REPEAT);
                break;

            case 2:
            default:
                // Any count other than 1 gets the two-pulse pattern, but only counts other than 2
                // are logged; for example, 3 and 0 both log and vibrate twice.
                if (count != 2 && Log.isLoggable(LogTag.SCENE, Log.INFO)) {
                    Log.i(LogTag.SCENE,
                            "现在还不支持 %s 次的震动次数,默认震动两次", count);// NON_NLS
                }

                mVibrator.vibrate(VIBRATOR_PATTERN, DONT_REPEAT);
                break;
            }
        }

        /**
         * repeat is the index in pattern to loop from, or -1 to play the pattern once.
         */
        public void vibrate(long[] pattern, int repeat) {
            mVibrator.vibrate(pattern, repeat);
        }

        /**
         *
         * 单例持有者
         *
         */
        public static final class InstanceHolder {
            public static final Vibrator VIBRATE_MGR = new Vibrator();
        }
    }

}

/*
 * Chooses among candidate hosts by measuring ping latency, and keeps the winner's index in private
 * SharedPreferences named by the tag. The constructor restores the saved index as the current
 * host. It then starts one background thread per host that runs the system ping command and parses
 * its output. A thread whose average round trip beats the best seen so far records its host, reply
 * IP and index. The selected pair returned by the getters is copied from the current pair once, at
 * the end of the constructor.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@Internal
final class SelectHost {
    /**
     * Guards the selected host and IP read by the getters; the ping threads write the current pair
     * under the instance monitor instead.
     */
    private final Object mLockObj = new Object();

    private static final String TAG = "[SelectHost]";
    private String mSelectedHost = null;
    private String mSelectedIp = null;

    private String mCurrentHost = null;
    private String mCurrentIp = null;
    private String[] mHosts = null;
    private String mTag = null;
    private SharedPreferences mSharedPreferences = null;

    /**
     * Lowest average round trip in milliseconds seen across all hosts; it starts at 100000, so the
     * first host with enough replies wins.
     */
    private double mCost = 10000 * 10;

    public SelectHost(Context context, final String tag, String firstHost, String[] hosts) {
        mTag = tag;
        mHosts = hosts;
        mSelectedHost = firstHost;
        try {
            mSharedPreferences = context.getSharedPreferences(mTag, Context.MODE_PRIVATE);
            if (mSharedPreferences != null) {
                // The key is absent on first run, so index 0 is used; an index at or past
                // hosts.length is ignored, leaving the current host null.
                final int i = mSharedPreferences.getInt("index", 0);
                if (i < mHosts.length) {
                    mCurrentHost = mHosts[i];
                }
            }

            // Each ping runs on its own thread and the loop waits for none of them, so the copy
            // below sees only what has been set by that moment.
            for (int i = 0; i < mHosts.length; ++i) {
                pingHost(mHosts[i], i);
            }

            synchronized (mLockObj) {
                // firstHost is replaced here by the current host, which is null if the saved index
                // was out of range.
                mSelectedHost = mCurrentHost;
                mSelectedIp = mCurrentIp;
            }
        } catch (Exception exception) {
        }
    }

    private void pingHost(final String inputHost, final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                try {
                    // The scheme prefix is stripped so ping receives a bare host name; five echo
                    // requests are sent.
                    process = Runtime.getRuntime().exec("ping -c 5 " + inputHost.replace("http://", ""));
                    BufferedReader buf = new BufferedReader(
                            new InputStreamReader(process.getInputStream()), 1024);
                    String str = null;
                    // The first output line is the ping header and carries no timing, so it is
                    // consumed before the loop.
                    str = buf.readLine();
                    int i = 0;
                    int count = 0;
                    String ip = null;
                    double cost = 0;
                    while (str != null && i < 5) {
                        str = buf.readLine();
                        if (str != null) {
                            // For a line containing "time=12.5 ms", the text between "time=" and
                            // "ms" parses to 12.5 and is added to the total; lines that fail to
                            // parse are not counted.
                            int s = str.indexOf("time=");
                            if (s > 0) {
                                int e = str.indexOf("ms", s);
                                if (e > 0) {
                                    try {
                                        cost += Double.parseDouble(str.substring(s + 5, e).trim());
                                        count++;
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                            // The reply IP is the text between "from" and the next colon, so the
                            // last reply line read supplies it.
                            s = str.indexOf("from");
                            if (s > 0) {
                                int e = str.indexOf(":", s);
                                if (e > 0) {
                                    try {
                                        ip = str.substring(s + 4, e).trim();
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                            ++i;
                            // Once enough replies arrived, compare the average round trip with the best so far
                            if (count > 2) {
                                // With replies of 10, 20 and 30 ms the average is 20; the check
                                // repeats after the fourth and fifth replies, so the same host can
                                // be saved again as its average improves.
                                try {
                                    double average = cost / count;
                                    if (average < mCost) {
                                        mCost = average;
                                        setHostToSharedPreferences(inputHost, ip, index);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                } finally {
                    if (process != null) {
                        try {
                            process.destroy();
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronized on the instance so two ping threads cannot interleave the host, IP and index
     * they write; commit writes the index synchronously.
     */
    private synchronized void setHostToSharedPreferences(String host, String ip, int index) {
        mCurrentHost = host;
        mCurrentIp = ip;
        if (mSharedPreferences != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("index", index);
            editor.commit();
        }
    }

    public String getSelectedHost() {
        synchronized (mLockObj) {
            return mSelectedHost;
        }
    }

    public String getSelectedIp() {
        synchronized (mLockObj) {
            return mSelectedIp;
        }
    }

    public String getTag() {
        return mTag;
    }
}

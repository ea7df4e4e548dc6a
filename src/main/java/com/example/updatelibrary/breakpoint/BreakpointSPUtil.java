package com.example.updatelibrary.breakpoint;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Keeps the current download task, so a paused download resumes where it stopped.
 */
public class BreakpointSPUtil {
    private static final String NAME = "breakpoint";
    private static final String KEY_TASK = "task";

    public static void setTask(Context context, DownloadTask task) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY_TASK, task.toString()).apply();
    }

    public static DownloadTask getTask(Context context) {
        String json = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY_TASK, null);
        return json == null ? null : new Gson().fromJson(json, DownloadTask.class);
    }
}

package com.example.updatelibrary.breakpoint;

import com.google.gson.Gson;

/**
 * A resumable download: where from, where to, and how many bytes are already saved.
 */
public class DownloadTask {
    private String url;
    private String filePath;
    private long breakpoint;
    private boolean compelete;

    public DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getBreakpoint() {
        return breakpoint;
    }

    public void setBreakpoint(long breakpoint) {
        this.breakpoint = breakpoint;
    }

    public boolean isCompelete() {
        return compelete;
    }

    public void setCompelete(boolean compelete) {
        this.compelete = compelete;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

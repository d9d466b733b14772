/*
 * Carries one download progress update: a message, a progress value, a status code and byte
 * counts. The three constructors fill growing subsets of the fields. Fields a constructor does not
 * take keep their Java defaults, so status, downloadBytes and totalBytes are 0 with the shorter
 * forms.
 */
package com.tordaro.sdk.versionupdates.bean;

public class DownLoadBean {
    private String msg;

    private int status;

    /**
     * Stored exactly as given; no range check is applied here or in the setter.
     */
    private int updateProgress;

    private long downloadBytes;

    private long totalBytes;

    public DownLoadBean(String msg,int updateProgress) {
        this.msg = msg;
        this.updateProgress = updateProgress;
    }

    /**
     * Note the argument order: progress comes before status, in this constructor and in the
     * longest one.
     */
    public DownLoadBean(String msg,int updateProgress,int status) {
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
    }

    public DownLoadBean(String msg, int updateProgress, int status, long downloadBytes, long totalBytes) {
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public int getUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}

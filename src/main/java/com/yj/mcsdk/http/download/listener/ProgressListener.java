package com.yj.mcsdk.http.download.listener;

/**
 * A download's progress: percent done, bytes saved so far and the file's size (-1 when unknown).
 */
public interface ProgressListener {

    void onProgress(int percent, long current, long total);
}

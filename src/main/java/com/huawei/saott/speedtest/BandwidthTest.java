/*
 * Runs an active bandwidth test by starting a sampling burst through BandwidthSampler and, on a
 * separate TaskRunner task, downloading a file from the given URL with the WSSE credentials. The
 * download's progress listener disconnects the transfer whenever the cancelled flag is false. The
 * download task sets that flag to true before it starts, and the sampler's callback sets it to
 * false when it reports its results.
 */
package com.huawei.saott.speedtest;

import android.content.Context;
import android.os.Environment;

import com.huawei.saott.util.BandwidthCallback;
import com.huawei.saott.util.Logger;
import com.huawei.saott.util.TaskRunner;

import java.io.File;

public class BandwidthTest {
    /**
     * Written by the download task and by the sampler's callback, read in the progress listener;
     * volatile makes each write visible to the other threads.
     */
    private volatile boolean cancelled = false;
    private FileDownloader downloader;

    private void startDownload(final String ak, final String sk, final String url) {
        Logger.log("startdownload_url",url);
        // Every test writes to the same file name in the public Downloads directory, replacing the
        // previous test's file.
        final File filedownload =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "test.png");

        downloader = new FileDownloader(url, filedownload, ak, sk, new FileDownloader.ProgressListener() {
            @Override
            public void onProgress(long currentBytes, boolean done) {
                if (!cancelled) {
                    Logger.log("停止下载", currentBytes+"B");
                    downloader.cancel();
                }
            }
        });

        downloader.download();
    }

    public void runBandwidthTest(Context context, String ak, String sk,
                                 int sampleTime, int samplePeriod, String url, final BandwidthCallback callback) {
        Logger.log("开始主动带宽测试  ",url);
        BandwidthSampler.sampleBandwidth(sampleTime, samplePeriod, new BandwidthCallback() {
            @Override
            public void onSampled(Float[] result) {
                cancelled = false;
                callback.onSampled(result);
            }
        });
        if (cancelled)
            return;

        startDownloadAsync(ak, sk, url);
    }


    private void startDownloadAsync(final String ak, final String sk, final String url) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                cancelled = true;
                startDownload(ak, sk, url);
            }
        });
    }
}

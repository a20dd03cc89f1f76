/*
 * Downloads one URL to a file on a background AsyncTask and reports start, percent progress and
 * result to an optional listener and, when a Context was given, to a progress notification.
 * Callers configure it with chained setters and then call enqueue, which picks a file path if none
 * was set and starts the task. The task calls back into its owning DownloadUtil on the main
 * thread: beforeDownload before any work, duringDownload for each progress update, and finish with
 * the saved File or null. finish then chooses an intent by FileType, used either for the
 * notification tap or for an APK install. Separate write2Disk overloads copy bytes or streams to a
 * path synchronously.
 */
package com.quasavan.commonlib.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 下载文件用的工具类
 */
public class DownloadUtil {


    /**
     * Shown in the notification on failure or on success; an empty value makes finish fall back to
     * a built-in English text.
     */
    private String failText = "";
    private String sucText = "";

    /**
     * Decides the extension in enqueue (only APK gets ".apk") and which intent finish builds; APK
     * also skips the MediaUtil step.
     */
    public enum FileType {
        IMAGE,
        AUDIO,
        VIDEO,
        APK
    }


    private final String TAG = "DownloadUtil";

    /**
     * Null when built with the no-arg or URL constructor; withNotification then does nothing, and
     * an APK result falls back to the generic file intent.
     */
    private Context mContext;
    /**
     * Non-null only after withNotification succeeds, and every notify step checks it, so otherwise
     * no notification is shown.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManagerCompat notificationManager;

    /**
     * setApkPath, fileName and enqueue keep this in step with the task's own copy, which is the
     * one actually written to.
     */
    private String filePath;
    private boolean installOnComplete;
    /**
     * Serves as both the notification id and the return value of enqueue, and defaults to 0.
     */
    private int taskId;

    private DownloadListener mDownloadListener;
    /**
     * Created once per DownloadUtil, and an AsyncTask runs at most once, so a second enqueue on
     * the same instance throws IllegalStateException.
     */
    private DownloadTask downloadTask;

    private FileType mFileType;

    public DownloadUtil() {
        downloadTask = new DownloadTask(this);
    }

    public DownloadUtil(Context context) {
        mContext = context;
        downloadTask = new DownloadTask(this);
    }

    public DownloadUtil(String url, DownloadListener downloadListener) {
        downloadTask = new DownloadTask(url, this);
        mDownloadListener = downloadListener;
    }

    /**
     * Returns the public Downloads directory with a trailing separator, or an empty string when it
     * does not exist, in which case callers' file names become bare relative paths.
     */
    public static String downDir() {
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (mediaStorageDir != null && mediaStorageDir.exists()) {
            return mediaStorageDir.getAbsolutePath() + File.separator;
        }
        return "";
    }

    /**
     * Static nested class with an explicit back-reference, so it holds no implicit reference to an
     * outer instance.
     */
    private static class DownloadTask extends AsyncTask<Void, Integer, File> {

        private DownloadUtil downloadUtil;
        private String url;
        /**
         * Set through setFilePath before execute and read by doInBackground on the worker thread.
         */
        private String filePath;


        public DownloadTask(DownloadUtil downloadUtil) {
            this.downloadUtil = downloadUtil;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public DownloadTask(String url, DownloadUtil downloadUtil) {
            this.url = url;
            this.downloadUtil = downloadUtil;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        /**
         * Runs on the main thread before doInBackground, so the notification and the listener
         * learn of the start first.
         */
        @Override
        protected void onPreExecute() {
            if (downloadUtil != null) {
                downloadUtil.beforeDownload();
            }
        }

        @Override
        protected File doInBackground(Void... voids) {
            // An empty or malformed URL, a non-200 response or an I/O error each end in null,
            // which finish treats as failure.
            if (!TextUtils.isEmpty(url)) {
                URL mUrl = null;
                try {
                    mUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (mUrl != null) {
                    HttpURLConnection urlConn = null;
                    try {
                        urlConn = (HttpURLConnection) mUrl.openConnection();
                        // Gives up after 5 s trying to connect, or after 20 s with no data on a
                        // read.
                        urlConn.setConnectTimeout(5000);
                        urlConn.setReadTimeout(20000);
                        urlConn.setRequestMethod("GET");
                        urlConn.addRequestProperty("Connection", "Keep-Alive");
                        urlConn.connect();
                        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // getContentLength is the fallback: when the header is absent,
                            // Long.parseLong(null) throws NumberFormatException and length keeps
                            // this value, which is -1 for an unknown size.
                            long length = urlConn.getContentLength();
                            try {
                                String contentLength = urlConn.getHeaderField("content-length");
                                length = Long.parseLong(contentLength);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Returning from inside try still runs finally, so the connection is
                            // disconnected only after the whole body is written.
                            return write2Disk(urlConn.getInputStream(), filePath, length);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (urlConn != null) {
                            urlConn.disconnect();
                        }
                    }

                }
            }
            return null;
        }


        /**
         * Copies the stream to path in 2 KB chunks and publishes whole percents; for example, 3072
         * of 4096 bytes gives 3072*100/4096 = 75. Both streams are closed in every case, and the
         * method returns the file, or null on any I/O failure.
         */
        private File write2Disk(InputStream is, String path, long length) {
            long currentLength = 0;
            OutputStream os = null;
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                os = new FileOutputStream(file);
                byte[] buff = new byte[2048];
                int len;
                while ((len = is.read(buff)) != -1) {
                    os.write(buff, 0, len);
                    os.flush();
                    currentLength += len;
                    // A length that is unknown or zero skips progress, which also avoids dividing
                    // by zero.
                    if (length > 0) {
                        publishProgress((int) (currentLength * 100 / length));
                    }
                }
                return file;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * publishProgress delivers values here on the main thread, and only the first value is
         * passed on.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (downloadUtil != null) {
                downloadUtil.duringDownload(progress[0]);
            }
        }

        /**
         * Receives the result of doInBackground on the main thread, either a File or null.
         */
        @Override
        protected void onPostExecute(File file) {
            if (downloadUtil != null) {
                downloadUtil.finish(file);
            }
        }
    }

    /**
     * Writes a whole array synchronously; returns true once it is written, and false if the file
     * cannot be opened or written.
     */
    public boolean write2Disk(byte[] bytes, String path) {
        OutputStream os = null;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            os = new FileOutputStream(file);
            os.write(bytes, 0, bytes.length);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Copies a stream synchronously in 1 KB chunks with no progress reporting; it also closes is,
     * and returns the file, or null on failure.
     */
    public File write2Disk(InputStream is, String path) {
        OutputStream os = null;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            os = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                os.flush();
            }
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Like the stream overload, but reports percent progress to downloadListener on the calling
     * thread; the listener must be non-null whenever length is positive.
     */
    public boolean write2Disk(InputStream is, long length, String path, DownloadListener downloadListener) {
        OutputStream os = null;
        long currentLength = 0;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            os = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                os.flush();
                currentLength += len;
                if (length > 0) {
                    downloadListener.downloadProgress((int) (currentLength * 100 / length));
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public DownloadUtil setUrl(String url) {
        downloadTask.setUrl(url);
        return this;
    }

    public DownloadUtil setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
        return this;
    }

    /**
     * Sets the exact target path, which stops enqueue from generating a name; fileName does the
     * same inside the Downloads directory, and whichever is called last wins.
     */
    public DownloadUtil setApkPath(String path) {
        filePath = path;
        downloadTask.setFilePath(filePath);
        return this;
    }

    public DownloadUtil fileName(String name) {
        filePath = downDir() + name;
        downloadTask.setFilePath(filePath);
        return this;
    }

    /**
     * Call this before withNotification, because that method posts its first notification at once
     * under the current taskId.
     */
    public DownloadUtil setTaskId(int id) {
        taskId = id;
        return this;
    }


    public DownloadUtil failText(String failText) {
        this.failText = failText;
        return this;
    }

    public DownloadUtil sucText(String sucText) {
        this.sucText = sucText;
        return this;
    }

    /**
     * @param drawableId small icon resource
     * @param title      tittle of notification
     * @param des        textContent of notification
     */

    public DownloadUtil withNotification(int drawableId, String title, String des) {

        // Without a Context no notification is set up, so every later notify step is skipped.
        if (mContext == null) {
            return this;
        }

        // Uses one channel per app package; on API 26 and above the channel is created with
        // default importance and vibration turned off.
        String channelId = mContext.getPackageName() + ".DownloadUtil";
        notificationManager = NotificationManagerCompat.from(mContext);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mNotificationManager.createNotificationChannel(mChannel);
        }

        notificationBuilder = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(drawableId)
                .setContentTitle(title)
                .setContentText(des)
                .setVibrate(new long[]{0});
        // Posts the title and description straight away, before any download starts.
        notificationManager
                .notify(taskId, notificationBuilder.build());
        return this;
    }


    /**
     * Takes effect only when no notification was set up; with a notification, the install intent
     * is attached to the tap instead.
     */
    public DownloadUtil installOnComplete() {
        this.installOnComplete = true;
        return this;
    }

    public void requestNotification() {
    }

    /**
     * The type is stored before the shared path logic runs, so enqueue can choose the ".apk"
     * extension.
     */
    public int enqueue(FileType fileType) {
        mFileType = fileType;
        return enqueue();
    }

    public int enqueue() {
        // When no path was set, a random name of 32 hex digits in Downloads is used, with ".apk"
        // appended for APK.
        if (TextUtils.isEmpty(filePath)) {
            String uid = UUID.randomUUID().toString().replace("-", "");
            if (mFileType == FileType.APK) {
                filePath = downDir() + uid + ".apk";
            } else {
                filePath = downDir() + uid;
            }
            downloadTask.setFilePath(filePath);
        }

        // Starts the task asynchronously; the returned taskId is only the notification id, not a
        // handle to the task.
        downloadTask.execute();
        return taskId;
    }

    /**
     * Switches the notification to a determinate bar at 0 of 100 before any bytes arrive.
     */
    public void beforeDownload() {
        Log.e(TAG, "beforeDownload");
        if (notificationBuilder != null) {
            notificationBuilder.setProgress(100, 0, false);
            notificationManager
                    .notify(taskId, notificationBuilder.build());
        }
        if (mDownloadListener != null) {
            mDownloadListener.beforeDownload();
        }
    }

    /**
     * Called once for each published percent; every call re-posts under the same id, so the
     * notification is updated in place.
     */
    public void duringDownload(int progress) {
        if (notificationBuilder != null) {
            notificationBuilder.setProgress(100, progress, false);
            notificationManager
                    .notify(taskId, notificationBuilder.build());
        }

        if (mDownloadListener != null) {
            mDownloadListener.downloadProgress(progress);
        }
    }

    public void finish(File file) {
        if (file != null) {
            Log.e(TAG, "download finish");
            // Non-APK files, when a Context exists, are handed to MediaUtil by URI before the
            // intent is built.
            if (mContext != null && mFileType != FileType.APK) {
                MediaUtil.Companion.notifyMediaStore(mContext, Uri.fromFile(file));
            }

            Intent intent;

            if (mFileType == FileType.IMAGE) {
                intent = MediaUtil.Companion.mediaIntent(MediaUtil.Companion.getMIMETYPE_IMG());
            } else if (mFileType == FileType.AUDIO) {
                intent = MediaUtil.Companion.mediaIntent(MediaUtil.Companion.getMIMETYPE_AUDIO());
            } else if (mFileType == FileType.VIDEO) {
                intent = MediaUtil.Companion.mediaIntent(MediaUtil.Companion.getMIMETYPE_VIDEO());
            } else if (mFileType == FileType.APK && mContext != null) {
                intent = InstallUtil.apkIntent(file, mContext, mContext.getPackageName() + ".FileProvider");
            } else {
                intent = MediaUtil.Companion.mediaIntent(MediaUtil.Companion.getMIMETYPE_FILE());
            }

            if (notificationBuilder != null) {
                Log.e(TAG, "notify");
                if (TextUtils.isEmpty(sucText)) {
                    sucText = "Download complete!";
                }

                // mContext is non-null here because notificationBuilder is set only when a Context
                // exists; FLAG_UPDATE_CURRENT replaces the extras of a matching existing
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Auto-cancel removes the notification when tapped, and the bar is set to 100 even
                // if the size was never known.
                notificationBuilder.setContentText(sucText)
                        .setContentIntent(pendingIntent) // 设置PendingIntent
                        .setAutoCancel(true)
                        .setProgress(100, 100, false);
                notificationManager
                        .notify(taskId, notificationBuilder.build());
            } else if (installOnComplete && mContext != null && mFileType == FileType.APK) {
                InstallUtil.installApk(mContext, intent);
            }
        } else {
            Log.e(TAG, "download fail");
            // On failure the last progress bar stays, and only the text changes.
            if (notificationBuilder != null) {
                if (TextUtils.isEmpty(failText)) {
                    notificationBuilder.setContentText("Download fail!");
                } else {
                    notificationBuilder.setContentText(failText);
                }
                notificationManager
                        .notify(taskId, notificationBuilder.build());
            }
        }

        // The listener is told last, with the File or null, after the notification has been
        // updated.
        if (mDownloadListener != null) {
            mDownloadListener.downloadFinished(file);
        }
    }

    /**
     * Callbacks from the async path arrive on the main thread, while write2Disk with a listener
     * calls downloadProgress on the caller's thread.
     */
    public interface DownloadListener {
        void downloadProgress(int progress);

        void downloadFinished(File file);

        void beforeDownload();
    }

}

/*
 * Prompts for an update, then downloads and installs the APK. checkUpdateInfo() asks first unless
 * the update is forced. showDownloadDialog() shows a progress dialog, downloads on a new thread
 * into the cache directory, and posts progress and the result back through a main-looper handler.
 * The static isUpdating flag is shared by every instance and cleared on the main thread when a
 * download ends, so a call made during a download returns at once.
 */
package com.jalravio.sc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.jalravio.sc.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: 显示新版本内容, 确认 (或强制更新) 后带进度条下载 APK 并安装
 */
public class UpdateVersionUtil {
    // 正在下载时为 true
    public static boolean isUpdating = false;

    private final Context mContext;
    private final String mApkUrl;
    private String mVersion;
    private String mContent;
    private boolean mForce;
    /**
     * Bound to the main looper, so the worker thread can update the dialog and start the install
     * on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateVersionUtil(Context context, String apkUrl) {
        mContext = context;
        mApkUrl = apkUrl;
    }

    /**
     * @param isUpdate "1" / "true": 强制更新
     */
    public UpdateVersionUtil(Context context, String version, String apkUrl, String content, String isUpdate) {
        this(context, apkUrl);
        mVersion = version;
        mContent = content;
        // Any other value, including null, means optional. For example, "TRUE" is forced and "0"
        // is optional.
        mForce = "1".equals(isUpdate) || "true".equalsIgnoreCase(isUpdate);
    }

    public void checkUpdateInfo() {
        if (mForce) {
            showDownloadDialog();
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + mVersion)
                .setMessage(mContent)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog();
                    }
                })
                .show();
    }

    public void showDownloadDialog() {
        // Returns when any instance is already downloading or when there is no URL.
        if (isUpdating || TextUtils.isEmpty(mApkUrl)) {
            return;
        }
        isUpdating = true;
        // A dialog needs an activity context, so the resumed activity from the application is used
        // as a fallback. With neither, the download runs without a dialog.
        Context dialogContext = mContext instanceof Activity ? mContext : MyApplication.getApplication().getResumeContext();
        final ProgressDialog dialog = dialogContext == null ? null : new ProgressDialog(dialogContext);
        if (dialog != null) {
            dialog.setTitle(mVersion == null ? "正在下载新版本" : "正在下载新版本 " + mVersion);
            dialog.setMessage(mContent);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            // For an optional update, Back hides the dialog, but the download thread keeps running
            // and still installs on success.
            dialog.setCancelable(!mForce);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // One fixed path under the cache directory, overwritten by each download.
        final File apk = new File(new File(mContext.getCacheDir(), "apk"), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(apk, dialog);
                // The result is handled on the main thread, because it touches the dialog and
                // starts an activity.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isUpdating = false;
                        // The dialog may already be gone if the user cancelled it.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (ok) {
                            install(apk);
                        } else {
                            ToastUtil.showToast(mContext, "下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(File apk, final ProgressDialog dialog) {
        HttpURLConnection conn = null;
        try {
            apk.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length, and progress is then not reported.
            long total = conn.getContentLength();
            long done = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (dialog != null && total > 0) {
                        // Computed in long, so done * 100 cannot overflow on large files. For
                        // example, 4,096,000 of 8,192,000 bytes gives 50.
                        final int progress = (int) (done * 100 / total);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setProgress(progress);
                            }
                        });
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from a bad URL to a write error, returns false, and the caller then
            // shows the failure toast.
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache apk directory, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}

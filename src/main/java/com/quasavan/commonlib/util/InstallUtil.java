/*
 * Builds and launches the system install screen for an APK file, and checks or requests the
 * permission that screen needs. apkIntent turns the file into a content URI with read access
 * granted and installApk starts it. On Android O and later a caller checks checkInstallPermission
 * first and, when it is false, opens the settings screen with a request code so it can check again
 * on return.
 */
package com.quasavan.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装apk用的工具类
 */
public class InstallUtil {

    public static Intent apkIntent(File file, Context context, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException when no provider has this authority or
        // when the file lies outside that provider's configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(context, authority, file), MediaUtil.Companion.getMIMETYPE_APK());
        // The read grant lets the installer open the content URI, and NEW_TASK lets a non-Activity
        // context start the screen.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void installApk(Context context, File file, String authority) {
        installApk(context, apkIntent(file, context, authority));
    }

    public static void installApk(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * From Android O on, installing needs the user's leave to install unknown apps.
     */
    public static boolean checkInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    public static void startInstallPermissionSettingActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}

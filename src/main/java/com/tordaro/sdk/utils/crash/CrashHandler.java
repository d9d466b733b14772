/*
 * Installs itself as the process-wide uncaught exception handler, keeping the handler that was
 * there before. On a crash it appends the stack trace to crash_log.ini in a directory chosen by OS
 * level, target SDK and a storage-permission check. It then passes the same thread and throwable
 * to the earlier handler. init must run before any crash is caught, because the context it stores
 * is what the file path is built from.
 */
package com.tordaro.sdk.utils.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.tordaro.sdk.utils.CheckNeedPermissionStateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常，把堆栈写入crash_log.ini(与CrashUtil.getCrashHandlerInfo读取的是同一个文件)，
 * 下次启动时由LogReportUtils上传，然后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Eagerly built singleton, so getInstance always returns the same handler and a repeated init
     * changes that one object.
     */
    private static CrashHandler mInstance = new CrashHandler();
    /**
     * The handler that was installed before init. It stays null if none existed.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void init(Application application) {
        mContext = application;
        // 再次初始化时不把自己当作原来的处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Failures while saving are swallowed so the earlier handler is still called with the
        // original throwable.
        try {
            saveCrashInfo(e);
        } catch (Throwable ignored) {
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    private void saveCrashInfo(Throwable e) throws Exception {
        // Nothing is written unless external storage is mounted, even when the branch below would
        // pick internal storage.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // The full stack trace, including causes, is rendered to a string before any file is
        // opened.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();

        // 路径规则与CrashUtil.CrashFiles一致
        String crashFileName = "/crash_log.ini";
        File dirFile;
        // The shared-storage folder named after the package is used only when the device runs API
        // 29 or lower, the app targets below 29, and checkNeedStoragePermissionState returns
        // false. Otherwise an app-specific directory is used.
        if (Build.VERSION.SDK_INT <= 29 && mContext.getApplicationInfo().targetSdkVersion < 29 &&
                !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(mContext)) {
            dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dirFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else {
            dirFile = mContext.getFilesDir();
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 追加写入，上传成功后由CrashUtil.delCrashHandlerInfo删除
        FileWriter writer = new FileWriter(new File(dirFile.getPath() + crashFileName), true);
        writer.write(sw.toString());
        writer.close();
    }
}

/*
 * Sends crash reports to the crash URL through HttpUtils and reads or deletes a crash_log.ini file
 * whose location CrashFiles picks. The synchronous upload returns the string from executeSync, and
 * the asynchronous one hands the result to a Callback. Reading and deleting the log only happen
 * when external storage reports MEDIA_MOUNTED. The instance methods init, report and setOaid have
 * empty bodies.
 */
package com.tordaro.sdk.utils.crash;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.utils.CheckNeedPermissionStateUtils;
import com.tordaro.sdk.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CrashUtil {
    /**
     * Type codes that callers can pass as the type argument of the upload methods, which send them
     * as a decimal string.
     */
    public final static int ERR_NOMAL = 1;
    public final static int ERR_FATAL = 2;
    private static CrashUtil mInstance = null;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static CrashUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CrashUtil();
        }
        return mInstance;
    }

    public void init(Application application) {

    }

    public void report()
    {
    }

    public void setOaid(String oaid)
    {
    }

    /**
     * Posts content, the current epoch time in milliseconds as error_time, and type, then returns
     * the result of executeSync to the caller.
     */
    public static String syncUpErrorToServer(int type, String content) {

        return HttpUtils.getInstance()
                .post()
                .url(BaseService.getURL_CRASH())
                .addParams("content", content)
                .addParams("error_time", "" + System.currentTimeMillis())
                .addParams("type", String.valueOf(type))
                .build()
                .executeSync();
    }

    /**
     * Sends the same three parameters as syncUpErrorToServer but passes the result to callback
     * instead of returning it.
     */
    public static void asyncUpErrorToServer(int type, String content, Callback callback){
        HttpUtils.getInstance()
            .post()
            .url(BaseService.getURL_CRASH())
            .addParams("content", content)
            .addParams("error_time", "" + System.currentTimeMillis())
            .addParams("type", String.valueOf(type))
            .build()
            .execute(callback);
    }

    /**
     * Returns null when storage is not mounted, when the directory or the file is missing, or when
     * reading fails. Lines are joined with no separators because readLine drops line endings, so a
     * file holding "a", newline, "b" gives "ab".
     */
    public static String getCrashHandlerInfo(Context context) {
        String ret = null;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            CrashFiles crashFiles = new CrashFiles(context).invoke();
            File twCrashFilePath = crashFiles.getDirFile();
            File twCrashFile = crashFiles.getOutFile();

            // A missing directory is created here and this call still returns null; a later call
            // can then find the directory and read the file.
            if (!twCrashFilePath.exists()) {
                twCrashFilePath.mkdirs();
            } else {
                if (twCrashFile.exists()) {
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new FileReader(twCrashFile));
                        String line;
                        StringBuilder sb = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        ret = sb.toString();
                        br.close();
                    } catch (Exception e) {
                        ret = null;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Deletes the log only when storage is mounted and both the directory and the file exist; in
     * any other case it does nothing.
     */
    public static void delCrashHandlerInfo(Context context) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            CrashFiles crashFiles = new CrashFiles(context).invoke();
            File twCrashFilePath = crashFiles.getDirFile();
            File twCrashFile = crashFiles.getOutFile();
            if (twCrashFilePath.exists()) {
                if (twCrashFile.exists()) {
                    //在处理完后将日志删除
                    twCrashFile.delete();
                }
            }
        }
    }

    /**
     * Resolves the directory and the log file for one Context. invoke must be called before
     * getDirFile and getOutFile, since both fields stay null until invoke sets them.
     */
    private static class CrashFiles {
        private Context context;
        private File dirFile;
        private File outFile;

        CrashFiles(Context context) {
            this.context = context;
        }

        File getDirFile() {
            return dirFile;
        }

        File getOutFile() {
            return outFile;
        }

        public CrashFiles invoke() {
            String twCrashHandlerInfoName = "/crash_log.ini";
            //API29及以下,target API29以下，同时检查是否需要申请权限，如果需要，就作为其他方式处理
            if (Build.VERSION.SDK_INT<=29 && context.getApplicationInfo().targetSdkVersion<29 &&
                    !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
                // In this branch the log goes under the external storage root in a folder named
                // after the package, so for package p the file is root/p/crash_log.ini.
                String twCrashHandlerFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
                dirFile = new File(twCrashHandlerFile);
                outFile = new File(twCrashHandlerFile + twCrashHandlerInfoName);
            } else {
                //API29以上，或者target API29及以上，或需要申请权限，走标准的私有空间访问方式
                if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT) {
                    // context.getExternalFilesDir() 得到sd卡的私有路径，该路径将会在应用被卸载时自动删除
                    dirFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                } else {
                    // Below KITKAT (API 19) the app's internal files directory is used instead.
                    dirFile = context.getFilesDir();
                }
                // The file name constant already begins with a slash, so concatenating it gives
                // dir/crash_log.ini.
                outFile = new File(dirFile.getPath() + twCrashHandlerInfoName);
            }
            return this;
        }
    }
}

/*
 * Writes, reads and deletes one file described by a FileIODriver, through a single eagerly created
 * instance. Every operation first resolves the directory with getPath, which prefers the driver's
 * parent path and otherwise uses the package folder on mounted external storage; an empty result
 * makes the operation give up. The file is the directory string followed by the file name, and
 * text and serialized objects have separate read methods matching the two write modes.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileIOUtils {
    private static FileIOUtils fileIOUtils = new FileIOUtils();

    public static FileIOUtils getInstance() {
        return fileIOUtils;
    }

    /**
     * Returns true only when every step ran without an exception; a failed mkdirs surfaces as a
     * failed file creation, giving false.
     */
    public boolean write(Context context, FileIODriver fileIODriver) {
        boolean isSuccess = false;
        try {
            String fileName = fileIODriver.getFileName();
            String path = getPath(context, fileIODriver);
            if (TextUtils.isEmpty(path)) return false;
            File dir = new File(path);
            File outFile = new File(path + fileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            // A non-null object takes precedence over the text content; it must be Serializable,
            // or writeObject throws and the result is false.
            if (fileIODriver.getObject() != null) {
                // closed in reverse order, so buffered object data is flushed first, also on a failure
                try (FileOutputStream outStream = new FileOutputStream(outFile);
                     ObjectOutputStream oos = new ObjectOutputStream(outStream)) {
                    oos.writeObject(fileIODriver.getObject());
                }
            } else {
                // FileOutputStream truncates an existing file, and the text is encoded with the
                // platform default charset.
                try (FileOutputStream fos = new FileOutputStream(outFile)) {
                    fos.write(fileIODriver.getContent().getBytes());
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns an empty string when no directory can be resolved, but null when the directory or
     * file is missing or reading fails; a missing directory is created on the way.
     */
    public String read(Context context, FileIODriver fileIODriver) {
        String path = getPath(context, fileIODriver);
        if (TextUtils.isEmpty(path)) return "";

        File dir = new File(path);
        File outFile = new File(path + fileIODriver.getFileName());

        if (!dir.exists()) {
            dir.mkdirs();
            return null;
        }

        if (!outFile.exists()) {
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(outFile));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            // Example: a file holding ab, newline, cd, newline yields the lines ab and cd, is
            // rebuilt as ab\ncd\n and returned as ab\ncd.
            while ((readline = br.readLine()) != null) {
                sb.append(readline).append('\n');
            }
            // the lines as written; only a last line break is not kept
            String content = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            br.close();
            return content;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Null covers every failure: no path, a missing directory (then created), a missing file or a
     * failed deserialization; the caller casts the result.
     */
    public Object readObject(Context context, FileIODriver fileIODriver) {
        Object object = null;
        String path = getPath(context, fileIODriver);
        if (TextUtils.isEmpty(path)) return object;

        File dir = new File(path);
        File inFile = new File(path + fileIODriver.getFileName());

        if (!dir.exists()) {
            dir.mkdirs();
            return object;
        }

        if (!inFile.exists()) {
            return object;
        }
        try (FileInputStream fis = new FileInputStream(inFile);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Does nothing when the path, directory or file is missing; the outcome of delete is not
     * reported.
     */
    public void delete(Context context, FileIODriver fileIODriver) {
        String path = getPath(context, fileIODriver);
        if (TextUtils.isEmpty(path)) return;
        File dir = new File(path);
        File outFile = new File(path + fileIODriver.getFileName());

        if (!dir.exists()) {
            return;
        }

        if (!outFile.exists()) {
            return;
        }

        outFile.delete();
    }

    /**
     * An explicit parent path is used as is, even when external storage is not mounted; only the
     * fallback checks MEDIA_MOUNTED.
     */
    private String getPath(Context context, FileIODriver fileIODriver) {
        String path = "";
        if (!TextUtils.isEmpty(fileIODriver.getFileParentPath())) {
            path = fileIODriver.getFileParentPath();
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + context.getPackageName() + "/";
            } else {
                path = "";
            }
        }
        return path;
    }
}

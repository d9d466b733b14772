/*
 * Carries the parameters for one FileIOUtils operation: parent directory, file name, text content
 * and an optional object to serialize. Values are set on the Builder and copied once into the
 * driver by build; each string defaults to empty and the object to null, so unset strings read as
 * empty rather than null.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.os.Environment;

/**
 *
 * 文件IO参数
 */

public class FileIODriver {
    private String fileParentPath = "";//文件父路径
    private String fileName = "";//文件名
    private String content = "";//文件存储内容
    /**
     * When non-null, FileIOUtils writes this object by serialization instead of the text content.
     */
    private Object object; //文件存储对象

    public FileIODriver(Builder builder) {
        this.fileName = builder.fileName;
        this.content = builder.content;
        this.fileParentPath = builder.fileParentPath;
        this.object = builder.object;
    }

    public Object getObject() {
        return object;
    }

    public String getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileParentPath() {
        return fileParentPath;
    }

    public static class Builder {

        String fileParentPath = "";
        String fileName = "";
        String content = "";
        Object object;

        public Builder() {
        }

        /**
         * Prefills the parent path as external storage root, slash, package name, slash; the
         * trailing slash matters because FileIOUtils appends the file name directly.
         */
        public Builder(Context context) {
            fileParentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + context.getPackageName() + "/";
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * A path set here must end with a separator, since the file name is concatenated onto it.
         */
        public Builder setFileParentPath(String fileParentPath) {
            this.fileParentPath = fileParentPath;
            return this;
        }

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public FileIODriver build() {
            return new FileIODriver(this);
        }
    }
}

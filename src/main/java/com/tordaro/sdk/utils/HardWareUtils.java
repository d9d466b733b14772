/*
 * Scans /proc/cpuinfo line by line and returns the trimmed text after the colon on the first line
 * that starts with "Processor" or "model name".
 */
package com.tordaro.sdk.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 硬件信息
 */
public class HardWareUtils {

    /**
     * cpu名称，取/proc/cpuinfo中的Processor或model name，读不到时为空串
     */
    public static String getCPU() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = br.readLine()) != null) {
                // startsWith is case-sensitive, so lowercase "processor : 0" lines do not match. A
                // line such as "model name : X" yields "X".
                if (line.startsWith("Processor") || line.startsWith("model name")) {
                    int index = line.indexOf(':');
                    if (index >= 0) {
                        return line.substring(index + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                // The reader is closed on both the return path and the exception path, and errors
                // from closing are ignored.
                if (br != null) br.close();
            } catch (Exception e) {
            }
        }
        return "";
    }
}

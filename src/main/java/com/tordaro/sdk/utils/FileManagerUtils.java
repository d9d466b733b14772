/*
 * Stores the agent and site ids as two small named files through FileIOUtils. Each read, write or
 * delete builds a fresh FileIODriver from the context and file name alone. Reads turn a missing
 * file into "", which CommonUtils treats as not saved and answers by falling back to manifest
 * meta-data.
 */
package com.tordaro.sdk.utils;

import android.content.Context;

/**
 * 本地保存的广告位(agent id)和渠道位(site id)，存于 sd卡/包名/ 下
 */
public class FileManagerUtils {
    private static final String AGENT_ID_FILE = "agentid.ini";
    private static final String SITE_ID_FILE = "siteid.ini";

    public static String getLocalAgentId(Context context) {
        return read(context, AGENT_ID_FILE);
    }

    public static String getLocalSiteId(Context context) {
        return read(context, SITE_ID_FILE);
    }

    public static void saveLocalAgentId(Context context, String agentId) {
        write(context, AGENT_ID_FILE, agentId);
    }

    public static void saveLocalSiteId(Context context, String siteId) {
        write(context, SITE_ID_FILE, siteId);
    }

    public static void delLocalAgentId(Context context) {
        // After a delete, the next CommonUtils.getAgentId reads the manifest value again and saves
        // it if it is non-zero.
        FileIOUtils.getInstance().delete(context, new FileIODriver.Builder(context).setFileName(AGENT_ID_FILE).build());
    }

    public static void delLocalSiteId(Context context) {
        FileIOUtils.getInstance().delete(context, new FileIODriver.Builder(context).setFileName(SITE_ID_FILE).build());
    }

    //没有保存时返回空串
    private static String read(Context context, String fileName) {
        String content = FileIOUtils.getInstance().read(context, new FileIODriver.Builder(context).setFileName(fileName).build());
        // Trimming drops surrounding whitespace or newlines, so a file holding "123\n" reads as
        // "123".
        return content == null ? "" : content.trim();
    }

    private static void write(Context context, String fileName, String content) {
        FileIOUtils.getInstance().write(context, new FileIODriver.Builder(context).setFileName(fileName).setFileContent(content).build());
    }
}

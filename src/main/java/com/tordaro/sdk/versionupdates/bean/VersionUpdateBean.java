/*
 * Models the reply to a forced-update request: the BaseData fields plus an optional info object.
 * The info object describes whether an update exists, how it is offered, where to download it and
 * the text to show.
 */
package com.tordaro.sdk.versionupdates.bean;

import com.tordaro.sdk.model.BaseData;

/**
 * Reply to do=forcedUpdate.
 */
public class VersionUpdateBean extends BaseData {

    /**
     * Stays null when the reply carries no info object.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * 1 有更新
         */
        private int update;
        /**
         * 1 后台下载，2 提示更新，3 强制更新
         */
        private String type;
        private String url;
        private String text;
        private String down_type;

        public int getUpdate() {
            return update;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getDown_type() {
            return down_type;
        }
    }
}

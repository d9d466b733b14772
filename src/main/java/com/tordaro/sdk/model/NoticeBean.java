/*
 * Holds the user's notices with a separate unread count. The count and the list are independent
 * fields, so marking an entry read through setRead does not change nums.
 */
package com.tordaro.sdk.model;

import java.util.List;

/**
 * The user's notices and the number of unread ones.
 */
public class NoticeBean extends BaseData {

    /**
     * Kept apart from data, so it is not recomputed from the read flags.
     */
    private int nums;
    private List<DataBean> data;

    public int getNums() {
        return nums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String notice_id;
        private String tdate;
        private String title;
        /**
         * 0 未读，1 已读
         */
        private int read;
        /**
         * Upper-case field, so its getter is getURL.
         */
        private String URL;

        public String getNotice_id() {
            return notice_id;
        }

        public String getTdate() {
            return tdate;
        }

        public String getTitle() {
            return title;
        }

        public int getRead() {
            return read;
        }

        /**
         * Only this field is writable, which lets a notice be marked read locally without
         * reloading the list.
         */
        public void setRead(int read) {
            this.read = read;
        }

        public String getURL() {
            return URL;
        }
    }
}

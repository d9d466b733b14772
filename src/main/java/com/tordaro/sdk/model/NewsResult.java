package com.tordaro.sdk.model;

/**
 * Whether to show the notice before login (show 1) and its url.
 */
public class NewsResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private int show;
        private String url;

        /**
         * Only 1 shows the notice; with 0, the unset value, url can stay unread.
         */
        public int getShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }
    }
}

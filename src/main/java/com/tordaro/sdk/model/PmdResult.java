package com.tordaro.sdk.model;

/**
 * The scrolling notice shown in the pay dialog.
 */
public class PmdResult extends BaseData {

    /**
     * Null when no info was set; check it before reading the title.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}

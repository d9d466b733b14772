/*
 * Adds a nested, serializable info object to the common reply fields. That object tells the SDK
 * whether to pop the real-name notice, gives the text to show and the buttons to offer, and says
 * whether to keep sending heartbeats. Setters exist for everything except use_heart.
 */
package com.tordaro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Heartbeat reply; info says whether to pop the real-name notice, with its text and buttons.
 */
public class HeartBeat extends BaseData implements Serializable {

    /**
     * Stays null until something fills it, so a reader should check it before reading the popup
     * fields.
     */
    private InfoBean info;

    public HeartBeat() {
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Must be Serializable because HeartBeat is serializable and holds one; without this,
     * serializing a HeartBeat would throw NotSerializableException.
     */
    public static class InfoBean implements Serializable {

        private int is_sm_pop;
        private String sm_message;
        /**
         * Button names: btn_wait_autonym, btn_autonym, btn_submit_logout, btn_submit_close_dialog.
         */
        private List<String> sm_buttons;
        /**
         * 1 keeps the heartbeat running.
         */
        private int use_heart;

        public InfoBean() {
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it alter this bean.
         */
        public List<String> getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(List<String> sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        /**
         * Read-only: the bean has no setter for this flag.
         */
        public int getUse_heart() {
            return use_heart;
        }
    }
}

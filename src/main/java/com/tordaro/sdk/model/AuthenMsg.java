package com.tordaro.sdk.model;

import java.util.List;

/**
 * Real-name notice fields a reply may carry: whether to pop the notice, its text and its buttons.
 */
public class AuthenMsg {

    private int is_sm_pop;
    private String sm_message;
    private List<String> sm_buttons;

    /**
     * An int flag, not a boolean; sm_message and sm_buttons are the notice shown with it.
     */
    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String getSm_message() {
        return sm_message;
    }

    public List<String> getSm_buttons() {
        return sm_buttons;
    }
}

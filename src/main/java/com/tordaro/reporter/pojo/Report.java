/*
 * String-typed counterpart of ReportBean with snake_case names: the id and click time are held as
 * strings, and toString prints every field.
 */
package com.tordaro.reporter.pojo;

public class Report {
    private String id;
    /**
     * Held as a String here, whereas ReportBean keeps the click time as a long.
     */
    private String click_time;
    private String user_id;
    private String click_id;
    private boolean is_right_now;
    private String additional_parameters;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClick_time() {
        return click_time;
    }

    public void setClick_time(String click_time) {
        this.click_time = click_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getClick_id() {
        return click_id;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    /**
     * The boolean getter is named getIs_right_now rather than using an is prefix, so code that
     * looks it up by name must use this form.
     */
    public boolean getIs_right_now() {
        return is_right_now;
    }

    public void setIs_right_now(boolean is_right_now) {
        this.is_right_now = is_right_now;
    }

    public String getAdditional_parameters() {
        return additional_parameters;
    }

    public void setAdditional_parameters(String additional_parameters) {
        this.additional_parameters = additional_parameters;
    }

    @Override
    public String toString() {
        // Prints fields in the order id, user_id, click_id, click_time, which differs from the
        // declaration order; string values are wrapped in single quotes, so a null id prints as
        // id='null', while the boolean is unquoted.
        return "Report{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", click_id='" + click_id + '\'' +
                ", click_time='" + click_time + '\'' +
                ", is_right_now=" + is_right_now +
                ", additional_parameters='" + additional_parameters + '\'' +
                '}';
    }
}

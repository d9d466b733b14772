/*
 * Carries an update-and-config response on top of BaseData: an int flag, a url, two string heart
 * settings and two nested beans. KfInfoBean groups five string fields, and ConfigBean groups
 * thirteen int settings plus an untyped list. Every member is reached through plain getters and
 * setters, and no class here has logic beyond them. Until a setter runs, int fields read 0 and
 * reference fields read null.
 */
package com.tordaro.sdk.model;

import java.util.List;

public class Update extends BaseData {

    private int flag;
    private String url;
    /**
     * Kept as a string, not a boolean or number, so callers compare or parse it themselves.
     */
    private String use_heart;
    /**
     * Also a string; anyone needing a number must parse it and handle a null or non-numeric value.
     */
    private String heart_time;
    /**
     * Null until setKf_info is called, so callers must check it before reading any field.
     */
    private KfInfoBean kf_info;
    private ConfigBean config;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Accessor names keep the field's underscore, matching getConfig's plain form only by
     * coincidence of spelling.
     */
    public KfInfoBean getKf_info() {
        return kf_info;
    }

    public void setKf_info(KfInfoBean kf_info) {
        this.kf_info = kf_info;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public String getUse_heart() {
        return use_heart;
    }

    public void setUse_heart(String use_heart) {
        this.use_heart = use_heart;
    }

    public String getHeart_time() {
        return heart_time;
    }

    public void setHeart_time(String heart_time) {
        this.heart_time = heart_time;
    }

    /**
     * Five string fields, each independent of the others; none is required by any code here.
     */
    public static class KfInfoBean {

        private String kfq_url;
        private String kfq;
        private String pyq_url;
        private String contactURL;
        private String kft;

        public String getContactURL() {
            return contactURL;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        public String getKft() {
            return kft;
        }

        public void setKft(String kft) {
            this.kft = kft;
        }

        public String getKfq() {
            return kfq;
        }

        public void setKfq(String kfq) {
            this.kfq = kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public void setKfq_url(String kfq_url) {
            this.kfq_url = kfq_url;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public void setPyq_url(String pyq_url) {
            this.pyq_url = pyq_url;
        }
    }

    /**
     * Thirteen int settings and one list. An int left unset reads 0, which for UIType and
     * game_type is none of their listed values, and for UIForce means non-forced.
     */
    public static class ConfigBean {

        private int pptype;
        private int game_env;
        private int welcome_img;
        private int float_window_icon;
        private int window_top_bg;
        private int UIType;//界面类型 1是旧版本，2是新版本
        private int UIForce;//界面强制更新 1是强制 0非强制
        private int right_in;//普通用户或者游客
        private int game_type;//游戏类型 1折扣，2母包，3维护（代充）
        private int webLeiXing;
        private int sPac;
        private int sCus;
        private int sRec;
        /**
         * Declared with a wildcard, so elements come back as Object and must be cast by the
         * reader.
         */
        private List<?> localPushArr;


        public int getPptype() {
            return pptype;
        }

        public void setPptype(int pptype) {
            this.pptype = pptype;
        }

        public int getGame_env() {
            return game_env;
        }

        public void setGame_env(int game_env) {
            this.game_env = game_env;
        }

        public int getWelcome_img() {
            return welcome_img;
        }

        public void setWelcome_img(int welcome_img) {
            this.welcome_img = welcome_img;
        }

        public int getFloat_window_icon() {
            return float_window_icon;
        }

        public void setFloat_window_icon(int float_window_icon) {
            this.float_window_icon = float_window_icon;
        }

        public int getWindow_top_bg() {
            return window_top_bg;
        }

        public void setWindow_top_bg(int window_top_bg) {
            this.window_top_bg = window_top_bg;
        }

        /**
         * Returns 1 or 2 under the field's own comment; an unset value returns 0, matching
         * neither.
         */
        public int getUIType() {
            return UIType;
        }

        public void setUIType(int UIType) {
            this.UIType = UIType;
        }

        public int getUIForce() {
            return UIForce;
        }

        public void setUIForce(int UIForce) {
            this.UIForce = UIForce;
        }

        public int getRight_in() {
            return right_in;
        }

        public void setRight_in(int right_in) {
            this.right_in = right_in;
        }

        /**
         * Unset returns 0, which is none of the three listed game types.
         */
        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public int getWebLeiXing() {
            return webLeiXing;
        }

        public void setWebLeiXing(int webLeiXing) {
            this.webLeiXing = webLeiXing;
        }

        public int getSPac() {
            return sPac;
        }

        public void setSPac(int sPac) {
            this.sPac = sPac;
        }

        public int getSCus() {
            return sCus;
        }

        public void setSCus(int sCus) {
            this.sCus = sCus;
        }

        public int getSRec() {
            return sRec;
        }

        public void setSRec(int sRec) {
            this.sRec = sRec;
        }

        public List<?> getLocalPushArr() {
            return localPushArr;
        }

        public void setLocalPushArr(List<?> localPushArr) {
            this.localPushArr = localPushArr;
        }
    }
}

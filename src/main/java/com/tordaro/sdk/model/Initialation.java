/*
 * Holds the reply to the update call. Its InfoBean carries the domain status, the agreement url,
 * the heartbeat interval and its switch, and the full domain library. Only the nested
 * WholeDomainListBean is Serializable, so that part can be saved on its own without the rest of
 * the reply.
 */
package com.tordaro.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to do=update: domain state, the full domain lists, the agreement url and the heartbeat settings.
 */
public class Initialation extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Not Serializable itself; only whole_domain_list is meant to be written out.
     */
    public static class InfoBean {

        /**
         * 1 能用，2 只能用备份地址
         */
        private int domain_status;
        private String agreement_url;
        /**
         * 心跳间隔，单位秒
         */
        private int heart_time;
        /**
         * Int switch for the heartbeat, like the use_heart field in HeartBeat.InfoBean.
         */
        private int use_heart;
        /**
         * Stays null if the reply carried no library, so it is read only after checking it.
         */
        private WholeDomainListBean whole_domain_list;

        public int getDomain_status() {
            return domain_status;
        }

        public String getAgreement_url() {
            return agreement_url;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public int getUse_heart() {
            return use_heart;
        }

        public WholeDomainListBean getWhole_domain_list() {
            return whole_domain_list;
        }

        /**
         * 域名完整库; written to and read back from domain.ini, so it is Serializable.
         */
        public static class WholeDomainListBean implements Serializable {

            /**
             * Five independent lists, each of which may be null; bloc is kept under its own name
             * and is not merged with the other kinds.
             */
            private List<String> face;
            private List<String> poster;
            private List<String> adnotify;
            private List<String> bloc;
            private List<String> image;

            public List<String> getFace() {
                return face;
            }

            public List<String> getPoster() {
                return poster;
            }

            public List<String> getAdnotify() {
                return adnotify;
            }

            public List<String> getBloc() {
                return bloc;
            }

            public List<String> getImage() {
                return image;
            }
        }
    }
}

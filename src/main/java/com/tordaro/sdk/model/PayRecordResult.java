/*
 * Holds a pay-record response on top of BaseData: an int allM, a list of DataBean entries and a
 * date string, each read and written through plain accessors. Each DataBean carries four string
 * fields. toString gives a readable dump of the top level only.
 */
package com.tordaro.sdk.model;

import java.util.List;

public class PayRecordResult extends BaseData {

    private int allM;
    private List<DataBean> data;
    private String date;

    public int getAllM() {
        return allM;
    }

    public void setAllM(int allM) {
        this.allM = allM;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // data is printed through the list's own toString; DataBean does not override toString, so
        // each entry appears in Object's default class-and-hash form.
        return "PayRecordResult{" +
                "allM=" + allM +
                ", data=" + data +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * One record in data; all four values are kept as strings, numeric-looking ones included.
     */
    public static class DataBean {

        private String prdN;
        private String date;
        private String oiM;
        private String oi;

        public String getPrdN() {
            return prdN;
        }

        public void setPrdN(String prdN) {
            this.prdN = prdN;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getOiM() {
            return oiM;
        }

        public void setOiM(String oiM) {
            this.oiM = oiM;
        }

        public String getOi() {
            return oi;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }
    }
}

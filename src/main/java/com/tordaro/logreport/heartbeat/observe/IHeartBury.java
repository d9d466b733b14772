package com.tordaro.logreport.heartbeat.observe;

public interface IHeartBury {

    /**
     * 数据返回
     * @param typeDate  返回的数据
     */
     void onDataBack(String typeDate);

}

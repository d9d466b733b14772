package com.tordaro.logreport.heartbeat.observe;

/**
 * Observer callback; each returned data string arrives through onDataBack.
 */
public interface IHeartBury {

    /**
     * 数据返回
     * @param data  返回的数据
     */
     void onDataBack(String data);

}

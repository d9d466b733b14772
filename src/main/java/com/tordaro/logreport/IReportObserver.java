package com.tordaro.logreport;

/**
 * 数据接口监听，统计热云返回的数据数据
 *
 */
public interface IReportObserver {

    /**
     * 返回统计sdk返回的数据
     *
     * @param data
     */
    void onDataBack(String data);
}

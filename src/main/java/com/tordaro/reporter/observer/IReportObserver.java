/*
 * Callback pair that receives report data results and heartbeat results as strings.
 */
package com.tordaro.reporter.observer;

public interface IReportObserver {

    void onDataArrived(String result);

    void onHeartArrived(String result);
}

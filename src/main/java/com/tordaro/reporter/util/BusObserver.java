package com.tordaro.reporter.util;

import com.tordaro.reporter.observer.IReportObserver;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * * Forwards report callbacks to all registered observers
 */
public final class BusObserver implements IReportObserver{
    /**
     * Registered observers; the capacity of 2 is only the starting size and the list grows as
     * needed.
     */
    private ArrayList<IReportObserver> obs;
    public BusObserver(){

        obs = new ArrayList<>(2);
    }


    /**
     * Each callback runs under the bus lock and walks a copy of the list, so an observer that
     * calls add or remove from inside it re-enters safely and every observer still gets the event.
     */
    @Override
    public synchronized void onDataArrived(String result) {
        Iterator<IReportObserver> it = new ArrayList<>(obs).iterator();
        while (it.hasNext()) {
            IReportObserver observer =  it.next();
            // add never stores null, yet every walk still drops any null it meets.
            if(observer == null){
                it.remove();
                continue;
            }
            observer.onDataArrived(result);
        }
    }

    @Override
    public synchronized void onHeartArrived(String result) {
        Iterator<IReportObserver> it = new ArrayList<>(obs).iterator();
        while (it.hasNext()) {
            IReportObserver observer =  it.next();
            if(observer == null){
                it.remove();
                continue;
            }
            observer.onHeartArrived(result);
        }
    }

    public synchronized void add(IReportObserver observer){
        if(observer != null)obs.add(observer);
    }
    public synchronized void remove(IReportObserver observer){
        Iterator<IReportObserver> it = obs.iterator();
        while (it.hasNext()){
            IReportObserver dataObserver = it.next();
            if(dataObserver == null){
                it.remove();
                continue;
            }
            // Removes every entry equal to observer, not just the first one.
            if(dataObserver.equals(observer)){
                it.remove();;
            }
        }
    }
}

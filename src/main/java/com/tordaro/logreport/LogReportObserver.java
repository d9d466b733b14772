/*
 * Passes data on to any number of listeners while holding each one only through a WeakReference,
 * so registering here does not keep a listener alive. Entries whose referent has been garbage
 * collected are dropped lazily during onDataBack and remove. All three methods lock this instance,
 * so add and remove cannot interleave with a dispatch.
 */
package com.tordaro.logreport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * 数据接口的监听实现
 *
 */
public class LogReportObserver implements IReportObserver {
    // 这里使用弱引用进行监听

    private ArrayList<WeakReference<IReportObserver>> obs;

    public LogReportObserver() {
        // Capacity 2 only sizes the first backing array; the list grows as listeners are added.
        obs = new ArrayList<WeakReference<IReportObserver>>(2);
    }

    //将数据分发给所有仍存活的监听者
    @Override
    public synchronized void onDataBack(String data) {
        // A ListIterator lets dead entries be removed during the loop without a
        // ConcurrentModificationException.
        for (ListIterator<WeakReference<IReportObserver>> iterator = obs.listIterator(); iterator.hasNext(); ) {
            final WeakReference<IReportObserver> weakReference = iterator.next();
            IReportObserver reportObserver = weakReference.get();
            if (reportObserver == null) {
                iterator.remove();
            } else {
                reportObserver.onDataBack(data);
            }
        }
    }

    public synchronized void add(IReportObserver obs) {
        // Null is ignored but duplicates are not, so a listener added twice gets each call twice.
        if (obs == null) {
            return;
        }
        this.obs.add(new WeakReference<IReportObserver>(obs));
    }

    public synchronized void remove(IReportObserver obs) {
        for (ListIterator<WeakReference<IReportObserver>> iterator = this.obs.listIterator(); iterator.hasNext(); ) {
            WeakReference<IReportObserver> reportObserverWeakReference = iterator.next();
            IReportObserver reportObserver = reportObserverWeakReference.get();
            if (reportObserver == null) {
                iterator.remove();
            } else {
                // Matches by equals and keeps scanning after a hit, so a listener added twice is
                // fully removed in one call; remove(null) only drops dead entries.
                if (reportObserver.equals(obs)) {
                    iterator.remove();
                }
            }
        }
    }
}

/*
 * Polls the payment server for an order's result on a dedicated looper thread, with at most two
 * queries per run and five seconds between a failure and the next try. A check is a message whose
 * what is the order ID's hash code and whose obj is the order JSON; handleMessage keeps a
 * per-order attempt counter in checkCounter and sends a Payquery request. A success or a third
 * message removes the counter, while a failed or erroring query schedules the next message through
 * doCheckAfterFail, which also reports the payment as failed after the second attempt. Counter
 * removals are queued as MSG_REMOVE_COUNTER messages, so the map is changed only on the looper
 * thread.
 */
package com.tordaro.sdk.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tordaro.PayParams;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.WebPayPayquery;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class HbWorker extends HandlerThread implements Handler.Callback {
    /**
     * Message code for dropping an order's counter; arg1 carries the order hash code.
     */
    private final int MSG_REMOVE_COUNTER = 1;
    /**
     * Maximum queries per order; the third message for an order ends polling instead of querying.
     */
    private final int LIMIT_CHECK_ORDER_TIME = 2;
    /**
     * Delay in milliseconds, 5 * 1000 = 5000, between a failed query and the next one.
     */
    public static final long LIMIT_CHECK_ORDER_UNIT_TIME = 5 * 1000;
    /**
     * Created in onLooperPrepared; until then it is null and checkOrderResult schedules nothing.
     */
    private Handler worker;
    /**
     * Attempt count per order, keyed by the order hash code written as a decimal string.
     */
    private HashMap<String, AtomicInteger> checkCounter;
    private volatile boolean started = false;

    public HbWorker(String name) {
        super(name);
    }

    @Override
    public synchronized void start() {
        // A second start throws IllegalThreadStateException, which is swallowed, so started keeps
        // the true set by the first call.
        try {
            super.start();
            started = true;
        } catch (Exception e) {
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Runs on this thread once its looper exists, so the handler is bound to the worker looper.
     */
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        if (worker == null) {
            worker = new Handler(getLooper(), this);
        }
        if (checkCounter == null) {
            checkCounter = new HashMap<>();
        }
    }

    /**
     * Both quit methods return false without calling super, so the looper keeps running.
     */
    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOVE_COUNTER:
                checkCounter.remove(String.valueOf(msg.arg1));
                break;
            default:
                // Messages without order JSON are ignored.
                if (msg.obj != null) {
                    String hashCode = String.valueOf(msg.what);
                    String payParams = msg.obj.toString();
                    // Trace: the first message creates count 1 and queries; a failure schedules a
                    // second, count becomes 2 and queries again; after that failure a third
                    // arrives, 3 exceeds 2 and the counter is removed.
                    AtomicInteger counter = checkCounter.get(hashCode);
                    if (counter == null) {
                        checkCounter.put(hashCode, new AtomicInteger(1));
                        checkOrderResult(payParams, 1);
                    } else {
                        if (counter.incrementAndGet() > LIMIT_CHECK_ORDER_TIME) {
                            // Ends polling: pending checks for the order are dropped and the
                            // counter removal is queued.
                            removeCounter(msg.what);
                        } else {
                            checkOrderResult(payParams, counter.get());
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Replacing any pending message with the same code keeps one scheduled check per order; the
     * caller must pass the order ID's hashCode so the success path, which computes the same value,
     * can cancel it.
     */
    public void checkOrderResult(int orderIdHashCode, String payParams, long delayMillis) {
        if (worker != null) {
            worker.removeMessages(orderIdHashCode);
            Message message = Message.obtain(worker);
            message.what = orderIdHashCode;
            message.obj = payParams;
            worker.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Cancels pending checks and queues the map removal on the worker thread, so it can be called
     * from network callbacks.
     */
    private void removeCounter(int orderIdHashCode) {
        if (worker != null) {
            worker.removeMessages(orderIdHashCode);
            Message message = Message.obtain(worker);
            message.what = MSG_REMOVE_COUNTER;
            message.arg1 = orderIdHashCode;
            message.sendToTarget();
        }
    }

    private void checkOrderResult(String payParams, int count) {
        JSONObject jsonObject = null;
        // Unparseable JSON is printed and skipped, leaving the counter in place with no further
        // check scheduled.
        try {
            jsonObject = new JSONObject(payParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            final PayParams params = new PayParams().fromJson(jsonObject);
            final String paymentChannel = jsonObject.optString("paymentChannel");
            Log.e("第" + (count + 1) + " 次失败查询, 订单id: " + params.getOrderID());
            // Queries with op Payquery, the order ID as oi and the app ID as gmi.
            HttpUtils.getInstance().postPay_URL()
                    .addParams("op", "Payquery")
                    .addParams("oi", params.getOrderID())
                    .addParams("gmi", BaseInfo.gAppId).build()
                    .execute(new CallBackAdapter<WebPayPayquery>(WebPayPayquery.class) {
                        @Override
                        protected void onNext(WebPayPayquery t) {
                            // Only an info object whose success field is "1" counts as paid; any
                            // other answer is handled like an error.
                            if (t.getInfo() != null && t.getInfo().getSuccess().equals("1")) {
                                removeCounter(params.getOrderID().hashCode());
                            } else {
                                doCheckAfterFail(count, params, paymentChannel, payParams);
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg, String requestId) {
                            super.onError(ret, msg, requestId);
                            doCheckAfterFail(count, params, paymentChannel, payParams);
                        }
                    });
        }
    }

    private void doCheckAfterFail(int count, PayParams params, String paymentChannel, String payParams) {
        // The failure report goes out once, after the second attempt; the follow-up message then
        // ends polling rather than querying.
        if (count == LIMIT_CHECK_ORDER_TIME) {
            LogReportUtils.getDefault().onPayReport(params, paymentChannel, false);
        }
        checkOrderResult(params.getOrderID().hashCode(), payParams, LIMIT_CHECK_ORDER_UNIT_TIME);
    }
}

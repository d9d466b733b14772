/*
 * Declares the analytics plugin contract: level and task start, finish and fail events, login and
 * logout, level-ups, payments, bonuses, and item use or purchase, each as a void method.
 */
package com.tordaro;

public interface AnalyticsInterface extends Plugin{
    /**
     * Plugin type number 5; DownloadInterface declares 6.
     */
    public final static int PLUGIN_TYPE = 5;

    public void startLevel(String level);

    public void startTask(String task, String orderID);

    public void finishLevel(String level);

    public void finishTask(String task);

    public void failLevel(String level);

    public void failTask(String task);

    public void logout();

    public void login(String UserID);

    public void levelup(int level);

    public void pay(double cash, int coin);

    public void bonus(String act, int payType, double cash, int coin);

    public void use(String item, int num, double coin);

    public void buy(String item, int num, double coin);
}

/*
 * Plugin contract of type 3 for push delivery: start and stop it, manage aliases and tags, and
 * schedule local notifications.
 */
package com.tordaro;

public interface PushInterface extends Plugin {
    public final static int PLUGIN_TYPE = 3;

    void startPush();

    void stopPush();

    void addAlias(String alias);

    void removeAlias(String alias);

    void addTags(String... tags);

    void removeTags(String... tags);

    /**
     * 本地通知
     *
     * @param text 内容
     */
    void scheduleNotification(String text);

}

// Stand-in for the ByteDance AppLog (RangersAppLog) ad-attribution SDK, which no registry serves.
// Only what the project calls (logreport/sdk/LogReportSDK.java) is here.
package com.bytedance.applog;

/**
 * Receives the log lines of the attribution stand-in.
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}

// Stand-in for the SwiftPass (威富通) payment SDK, which no registry serves.
// Only what the project calls (sdk/dialog/PayDialog.java) is here.
package com.swiftfintech.pay;

public class MainApplication {
    /** Trade type of a WeChat H5 (wap) payment. */
    public static final String PAY_WX_WAP = "PAY_WX_WAP";
}

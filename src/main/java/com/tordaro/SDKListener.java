/*
 * Receives results that HbSdk broadcasts: general results from HbSdk.onResult, and login results
 * with the user and the isCallBackToCp flag.
 */
package com.tordaro;

import com.tordaro.sdk.model.SDKUser;

public interface SDKListener {
	/**
	 * 结果界面操作结果(初始化，退出，会员中心)
	 */
	void onResult(int stateCode, String message);

	/**
	 * 鉴权登录结果
	 */
	void onAuthResult(SDKUser user, boolean isCallBackToCp);

}

/*
 * Supplies the reporter with a map of fixed game, SDK and device values, built on the first call
 * to getGameParams and returned as the same instance afterwards. The fill reads the static ids in
 * BaseInfo and the agent and site ids that CommonUtils derives from the application held by the
 * TaskMaker singleton. It adds hard-coded SDK version values and a series of DeviceUtil readings,
 * all stored as strings. Because the map is cached, readings that can change while running, such
 * as network type or remaining disk size, keep their first-call values.
 */
package com.tordaro.logreport.heartbeat;

import com.tordaro.reporter.DeviceUtil;
import com.tordaro.reporter.IGameParam;
import com.tordaro.reporter.TaskMaker;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;

import java.util.HashMap;

public class GameParam implements IGameParam {

    /**
     * Null until the first getGameParams call; from then on it is the one cached map that every
     * caller receives.
     */
    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {

        if (gameParams != null) {
            return gameParams;
        } else {
            gameParams = new HashMap<>();
            // 接入游戏appid
            gameParams.put("appid", BaseInfo.gAppId);
            gameParams.put("app_key", BaseInfo.gAppKey);
            // 用于标示sdk版本
            String kdVersion = "1.0.3";
            // The same literal goes under kdVersion and sdkversion, while sdkVersionCode is a
            // separate 100, so a version bump must update both the string and the code.
            gameParams.put("kdVersion", kdVersion);
            //sdk版本
            gameParams.put("sdkversion", kdVersion);
            //sdk版本code
            gameParams.put("sdkVersionCode", String.valueOf(100));
            // 渠道id
            gameParams.put("mtype", BaseInfo.gChannelId);
            //子推广号
            gameParams.put("agent_id", CommonUtils.getAgentId(TaskMaker.getInstance().getApplication()));
            // 推广ID
            gameParams.put("placeid", CommonUtils.getSiteId(TaskMaker.getInstance().getApplication()));
            // android, iOS, PC
            gameParams.put("os", DeviceUtil.getOs());
            // APP 版本号 例如：4.3.1
            String appVersion = DeviceUtil.getAppVersionName();
            // One version name is stored under both version and appVersion.
            gameParams.put("version", appVersion);
            gameParams.put("appVersion", appVersion);
            gameParams.put("appVersionCode", DeviceUtil.getAppVersionCode());
            // 设备 品牌：htc
            gameParams.put("devicebrand", DeviceUtil.getDeviceBrand());
            // 机型 例如：desirehd
            gameParams.put("model", DeviceUtil.getDeviceModel());
            //系统版本
            gameParams.put("systemversion", DeviceUtil.getSystemVersion());
            // 2g 3g 4g 5g
            gameParams.put("mnos", DeviceUtil.getNetWordType());
            // 设备号
            gameParams.put("uuid", DeviceUtil.getUUID());
            //内存信息
            gameParams.put("memory", DeviceUtil.getMemoy());
            //cpu信息
            gameParams.put("cpu_name", DeviceUtil.getCpuHardWare());
            gameParams.put("cpu_count", String.valueOf(DeviceUtil.getCpuCount()));
            gameParams.put("cpu_max_frequency", DeviceUtil.getCpuMaxFrequency());
            //硬盘存储信息
            gameParams.put("disk_size", DeviceUtil.getDiskSize());
            gameParams.put("remain_disk_size", DeviceUtil.getRemainDiskSize());
            //屏幕分辩率
            gameParams.put("resolution", DeviceUtil.getResolution());
            return gameParams;
        }
    }

}

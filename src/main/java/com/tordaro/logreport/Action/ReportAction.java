/*
 * Defines the event codes for the log report as public string constants. There is one code for
 * each screen opened or button pressed in the SDK's login, account, payment, gift, announcement,
 * customer service and exit flows. The class holds no state and no methods. Its values are
 * Strings, which matches the String action argument that LogReportSDK forwards unchanged to
 * Reporter in onReportInterval and onReportRightNow. Most values are multiples of ten, with a few
 * low codes (9, 10, 12, 13) and one non-numeric code, SDK_SESSION, whose value equals its own
 * name.
 */
package com.tordaro.logreport.Action;

/**
 * Every listed value is distinct, so a new code should take an unused value rather than reuse one,
 * or the two events could not be told apart in a report. The declaration order does not follow the
 * numeric order: for example 220 and 230 come before 210, and 300 comes after 330, so check the
 * whole list before choosing a number. Because the fields are public static final String
 * constants, Java inlines their values into any class that reads them at compile time. Changing a
 * value therefore takes effect in a caller only once that caller is recompiled.
 */
public class ReportAction {

    /**
     * 凌晨打开特殊
     */
    public static final String SDK_SESSION = "SDK_SESSION";

    /**
     * sdk第一次点开
     */
    public static final String SDK_FIRST_LAUNCH = "9";

    /**
     * 选择支付渠道
     */
    public static final String SDK_ACTION_SELECT_PAY = "13";
    /**
     * 打开充值界面
     */
    public static final String SDK_VIEW_OPEN_RECHARGE = "12";
    /**
     * 自动登录开始
     */
    public static final String SDK_START = "10";
    /**
     * 打开注册界面
     */
    public static final String SDK_VIEW_OPEN_REGISTER = "20";
    /**
     * 打开登录界面
     */
    public static final String SDK_VIEW_OPEN_LOGIN = "30";
    /**
     * 关闭登录注册界面
     */
    public static final String SDK_VIEW_CLOSE_LOGIN = "40";
    /**
     * 点击随机账号
     */
    public static final String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";
    /**
     * 点击注册界面手机注册
     */
    public static final String SDK_ACTION_CLICK_REGISTER = "60";
    /**
     * 点击注册界面头部手机登录
     */
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";
    /**
     * 点击注册界面获取验证码
     */
    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";
    /**
     * 点击登录
     */
    public static final String SDK_ACTION_CLICK_LOGIN = "90";
    /**
     * 点击已有账号
     */
    public static final String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";
    /**
     * 点击忘记密码
     */
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";
    /**
     * 点击确定忘记密码
     */
    public static final String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "120";
    /**
     * 打开必须实名认证
     */
    public static final String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";
    /**
     * 打开必须绑定手机
     */
    public static final String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";
    /**
     * 点击悬浮球
     */
    public static final String SDK_ACTION_CLICK_FLOAT = "150";
    /**
     * 打开信息弹出
     */
    public static final String SDK_VIEW_OPEN_INFO_DIALOG = "160";
    /**
     * 点击充值记录
     */
    public static final String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";
    /**
     * 打开充值记录
     */
    public static final String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";
    /**
     * 点击用户中心
     */
    public static final String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";
    /**
     * 打开用户中心
     */
    public static final String SDK_VIEW_OPEN_ACCOUNT = "200";
    /**
     * 从账号升级打开引导绑定手机
     */
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";
    /**
     * 打开账号升级
     */
    public static final String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";
    /**
     * 点击账号升级
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";
    /**
     * 点击账号升级获取验证码
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";
    /**
     * 点击账号升级账号升级
     */
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";
    /**
     * 点击修改密码
     */
    public static final String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";
    /**
     * 打开引导绑定手机
     */
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";
    /**
     * 打开修改密码
     */
    public static final String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";
    /**
     * 点击确定修改密码
     */
    public static final String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";
    /**
     * 打开绑定手机
     */
    public static final String SDK_VIEW_OPEN_BIND_PHONE = "310";
    /**
     * 点击绑定手机获取验证码
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";
    /**
     * 点击绑定手机绑定
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";
    /**
     * 点击绑定手机
     */
    public static final String SDK_ACTION_CLICK_BIND_PHONE = "300";
    /**
     * 点击实名认证
     */
    public static final String SDK_ACTION_CLICK_REALNAME = "340";
    /**
     * 打开实名认证
     */
    public static final String SDK_VIEW_OPEN_REALNAME = "350";
    /**
     * 点击确认实名认证
     */
    public static final String SDK_ACTION_CLICK_OK_REALNAME = "360";
    /**
     * 点击登出
     */
    public static final String SDK_ACTION_CLICK_LOGOUT = "370";
    /**
     * 点击官网
     */
    public static final String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";
    /**
     * 打开官网
     */
    public static final String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";
    /**
     * 点击礼包
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG = "400";
    /**
     * 打开礼包
     */
    public static final String SDK_VIEW_OPEN_GIFT_BAG = "410";
    /**
     * 点击礼包详情
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";
    /**
     * 点击礼包领取
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";
    /**
     * 点击礼包保存
     */
    public static final String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";
    /**
     * 打开保存礼包
     */
    public static final String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";
    /**
     * 点击公告
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";
    /**
     * 点击公告最新新闻
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";
    /**
     * 打开公告最新新闻
     */
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";
    /**
     * 点击公告历史新闻
     */
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";
    /**
     * 打开公告历史新闻
     */
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";
    /**
     * 点击游戏中心
     */
    public static final String SDK_ACTION_CLICK_GAME_HUB = "510";
    /**
     * 打开游戏中心
     */
    public static final String SDK_VIEW_OPEN_GAME_HUB = "520";
    /**
     * 点击联系客服
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";
    /**
     * 打开联系客服
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";
    /**
     * 点击客服拨打电话
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";
    /**
     * 打开客服拨打电话
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";
    /**
     * 点击客服添加QQ
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";
    /**
     * 打开客服添加QQ
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";
    /**
     * 点击客服加入QQ群
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";
    /**
     * 点击客服在线客服
     */
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";
    /**
     * 打开在线客服
     */
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";
    /**
     * 点击离开游戏
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK = "630";
    /**
     * 打开离开游戏
     */
    public static final String SDK_VIEW_OPEN_EXIT_SDK = "640";
    /**
     * 点击离开游戏 取消
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";
    /**
     * 点击离开游戏 确定
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";
    /**
     * 点击离开游戏 关闭
     */
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";


}

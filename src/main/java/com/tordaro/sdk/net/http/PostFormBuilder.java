/*
 * Builds a POST request in steps and hands it off as a PostFormRequest. The URL gets a request id,
 * and via url() also a trace id. The first parameter call fills a map with signing, app, device
 * and user fields, and caller parameters go in on top. build() form-encodes that map into a body
 * string and packs URL, ids, headers, dialog settings and body into a ParamsBus. The params map
 * and the time field are shared state: time is set once when the map is created and is reused by
 * useCommMd5keyToSign. Parameters must be added before build(), because the body string is encoded
 * only there.
 */
package com.tordaro.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.SDKParams;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.net.utilss.MD5;
import com.tordaro.sdk.okhttp.HttpActionParams;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.GetSingInfoUtils;
import com.tordaro.sdk.utils.HardWareUtils;
import com.tordaro.sdk.utils.MobileInfoUtil;
import com.tordaro.sdk.utils.SystemUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 默认post的build数据设置.
 *
 */
public class PostFormBuilder extends HttpRequestBuilder {

    private List<FileInput> files      = new ArrayList();
    /**
     * Text for the loading dialog; only the three-argument isShowprogressDia replaces it.
     */
    private String          msg        = "加载中...";
    /**
     * Stays 0 until initParams first creates the map; every sign value in the map is hashed from
     * it.
     */
    long                    time       = 0;
    private ParamsBus       paramsBus;
    /**
     * Form-encoded body produced by build(); stays empty when build() runs with params still null.
     */
    private String          mParameters = "";

    public static class FileInput {

        public String key;
        public String filename;
        public File   file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    public PostFormBuilder() {

    }

    /**
     * separateRequestId runs first, so a request_id already in the URL becomes requestId. This
     * path adds a request id but, unlike url(), no trace id.
     */
    public PostFormBuilder(String baseservice) {
        separateRequestId(baseservice);
        url = addRequestId(baseservice);
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;

        return this;
    }

    @Override
    public PostFormBuilder url(String url) {
        separateRequestId(url);
        // Order matters: an existing id is read first, a new request_id is appended only if none
        // is present, and the trace_id goes after it.
        this.url = addTraceId(addRequestId(url));

        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // The first parameter call builds the map with the common fields, so caller values are
        // added after them.
        if (params == null) {
            initParams();
        }
        // An empty or null key or value is skipped without notice.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }

        return this;
    }

    @Override
    public HttpRequestBuilder addDo(String val) {
        if (params == null) {
            initParams();
        }
        // Stored under the key "do", which RequestCall logs before sending.
        if (!TextUtils.isEmpty(val)) {
            params.put("do", val);
        }

        return this;
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> map) {
        if (params == null) {
            initParams();
        }
        // Every entry of map is copied in, so map must not be null.
        params.putAll(map);

        return this;
    }

    /**
     * 增加网络通多的key
     * sign  time  os app_id  agent_id version  sdk_version site_id
     */
    private void initParams() {
        Context context = HbSdk.getInstance().getApplication();
        String appid = BaseInfo.gAppId;
        // One timestamp feeds the time field and the sign, e.g. app key "K" and time 12345 give
        // sign = md5("K12345").
        time = SDKParams.getCurrentTime();
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        // IdentityHashMap matches keys by reference. Two equal but separate String keys can both
        // be present, while string literals in this class are interned and do replace each other.
        params = new IdentityHashMap<>();
        params.put("time", time + "");
        params.put("sign", sign);
        params.put("os", "android");
        // A separate clock reading in milliseconds, not derived from time.
        params.put("millisecond", String.valueOf(System.currentTimeMillis()));
        params.put("appid", appid);
        params.put("agent_id", CommonUtils.getAgentId(context));
        params.put("site_id", CommonUtils.getSiteId(context));
        params.put("version", "1.0.3");
        params.put("sdk_version", "1.0.3");
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(context) + "");
        params.put("mtype", HbApi.getInstance().getChannel());
        params.put("uuid", CommonUtils.getDeviceParams(context));
        //OAID 非空
        if (!TextUtils.isEmpty(BaseInfo.gOAId)) {
            params.put("oaid", BaseInfo.gOAId);
        }
        // 渠道 ms
        if (!TextUtils.isEmpty(BaseInfo.gMSId)) {
            params.put("media_site_id", BaseInfo.gMSId);
        }
        // 版本号
        params.put("app_version", CommonUtils.getVersion(context));

        // sdk版本
        params.put("sdk_version_code", CommonUtils.getSdkVersionInt());
        // gamc版本
        params.put("game_version_code", CommonUtils.getVersionInt(context));
        // phpsessid
        params.put("phpsessid", BaseInfo.tempPhpsessid);
        // apk签名
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        // 设备信息 cpu 名称
        params.put("cpu", HardWareUtils.getCPU());
        // 设备信息 存储
        params.put("memory", MobileInfoUtil.getRamTotalMemory());
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
        // 设备信息cpu name
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());

        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
        // 设备信息 磁盘
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
        // 设备信息 分辨率
        params.put("resolution", MobileInfoUtil.getScreenResolution(context));

        // User fields are added only when the SDK holds a user at the moment the map is created.
        if (HbSdk.getInstance().getUser() != null) {
            params.put("user_id", "" + HbSdk.getInstance().getUser().getUserID());
            params.put("user_name", HbSdk.getInstance().getUser().getUsername());
        }
    }

    @Override
    public HttpRequestBuilder addParmas(Map<String, String> map) {
        if (params == null) {
            initParams();
        }
        params.putAll(map);

        return this;
    }

    /**
     * 取代最初生成的 key value
     */
    public HttpRequestBuilder overWrite(String key, String val) {
        if (params == null) {
            initParams();
        }
        // keySet().removeAll tests each key with the singleton's equals, so every key equal to key
        // is dropped, whatever its instance. A plain put on the identity map could otherwise leave
        // the old entry beside the new one.
        params.keySet().removeAll(Collections.singleton(key));
        params.put(key, val);
        return this;
    }

    /**
     * 用通信的MD5key生成sign-
     * md5(key+time)
     */
    public PostFormBuilder useCommMd5keyToSign(){
        // Creating the map here first makes sure time is set before it is hashed.
        if (params == null) {
            initParams();
        }
        // Re-signs with the common key and the same time as the "time" field. The literal "sign"
        // is the instance used in initParams, so put replaces the earlier value.
        String sign = MD5.getMD5String(Constants.COMMON_MD5_KEY + time);
        params.put("sign", sign);
        return this;
    }

    public PostFormBuilder connectType(String connectType) {
        this.connectType = connectType;
        return this;
    }

    public PostFormBuilder isCrashCallback(Activity mActivity, boolean isCrashCallback) {
        this.mActivity = mActivity;
        this.isCrashCallback = isCrashCallback;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // Headers are identity-keyed too, so equal names given as distinct String instances
            // are kept as separate entries.
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // With no parameters added, params stays null and mParameters stays "".
        if (params != null) {
            mParameters = appendParams(url, params);
        }
        paramsBus = new ParamsBus();
        paramsBus.setUrl(url);
        paramsBus.setmActivity(mActivity);
        paramsBus.setTag(tag);
        paramsBus.setRequestId(requestId);
        paramsBus.setParams(params);
        paramsBus.setHeaders(headers);
        paramsBus.setConnectType(connectType);
        paramsBus.setIsCrashCallback(isCrashCallback);
        paramsBus.setmParameters(mParameters);

        paramsBus.setShowprogressDia(isShowprogressDia);
        paramsBus.setDiaMsg(msg);

        // The files list is passed on to the request together with the ParamsBus, and the request
        // is marked as a POST.
        return new PostFormRequest(paramsBus, files).setMethod(HttpActionParams.PostMethod).build();
    }

    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        if (params != null && !params.isEmpty()) {
            // Iteration follows the identity map's own order, not insertion order. For example,
            // {a: "x y", b: "1&2"} becomes "a=x+y&b=1%262" once the trailing '&' is dropped.
            for (String key : params.keySet()) {
                sb.append(encode(key)).append("=").append(encode(params.get(key))).append("&");
            }
        }
        // drop the trailing '&'
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /** Form encoding of a key or value, so that '&', '=', '+' and other text arrive as they are. */
    private static String encode(String text) {
        try {
            // A null key or value is written as the text "null".
            return text == null ? "null" : URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity activity, boolean isDia) {
        this.isShowprogressDia = isDia;
        this.mActivity = activity;
        return this;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity activity, boolean isDia, String msg) {
        this.isShowprogressDia = isDia;
        this.mActivity = activity;
        this.msg = msg;
        return this;
    }


    public String addRequestId(String url) {
        if (!TextUtils.isEmpty(url)) {
            long time = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(url);
            // MD5 of app key, current milliseconds and a random int from 0 to 65534, so ids made
            // in the same millisecond usually differ.
            String request_Id = MD5.getMD5String(BaseInfo.gAppKey + time + new Random().nextInt(65535));
            // If the URL already carries request_id, nothing is appended and requestId keeps what
            // separateRequestId read.
            if (!url.contains("request_id")) {
                if (url.contains("?")) {
                    sb.append("&request_id=").append(request_Id);
                } else {
                    sb.append("?request_id=").append(request_Id);
                }
                this.requestId = request_Id;
            }
            // A null or empty URL is returned unchanged.
            url = sb.toString();
        }
        return url;
    }
    public String addTraceId(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            // The trace id value comes from BaseService. The URL is left alone if it already has a
            // trace_id.
            if (!url.contains("trace_id")) {
                if (url.contains("?")) {
                    sb.append("&trace_id=" + BaseService.getTrace_id());
                } else {
                    sb.append("?trace_id=" + BaseService.getTrace_id());
                }
            }
            url = sb.toString();
        }
        return url;
    }

    private void separateRequestId(String url) {
        if (url.contains("request_id")) {
            // Takes the text between "request_id=" and the next '&'; "a?x=1&request_id=abc&y=2"
            // gives "abc".
            requestId = url.split("request_id=")[1].split("&")[0];

        }
    }
}

/*
 * Chooses the five server domains (face, adnotify, bdlogs, image, poster) kept as static fields of
 * BaseService. A run starts in doMain, which resets the retry index and posts an "update" request
 * through checkMain. On a reply, the domain lists are saved both to the file domain.ini and to
 * SPUtils, and the status decides whether to finish or to switch to the lists' first entries and
 * ask again. On a failed request, the saved lists are merged, deduplicated and walked by
 * doMainIndex, one request per position, until a request gets a reply or the positions run out.
 * The caller learns the outcome through IDomainCallback.onFinish.
 */
package com.tordaro;

import android.app.Activity;
import android.text.TextUtils;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.CacheUrls;
import com.tordaro.sdk.model.Initialation;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.FileIODriver;
import com.tordaro.sdk.utils.FileIOUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoMain {

    /**
     * Shared instance; its fields below are overwritten by each doMain call rather than kept per
     * run.
     */
    private static DoMain doMain;

    /**
     * Retry position in the cached domain lists; each doMain run starts again from the first.
     */
    private int doMainIndex = 0;

    /**
     * Used for the progress-dialog setting, domain.ini and SPUtils storage, and the failure toast;
     * replaced on each doMain call.
     */
    private Activity activity;

    /**
     * Receives the run's result once checkMain stops calling itself.
     */
    private IDomainCallback iDomainCallback;

    /**
     * isSuccess is true on any handled reply, including one whose status kept the current domains,
     * and false only from the error path.
     */
    public interface IDomainCallback {
        public void onFinish(boolean isSuccess);
    }

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static DoMain getInstance() {
        if (doMain == null) {
            doMain = new DoMain();
        }
        return doMain;
    }

    /**
     * The response callbacks read activity and iDomainCallback from the fields, so starting a new
     * run while a request is pending makes the older request report to the new callback.
     */
    public void doMain(Activity activity, IDomainCallback iDomainCallback) {
        this.activity = activity;
        this.iDomainCallback = iDomainCallback;
        doMainIndex = 0;
        checkMain();
    }


    /**
     * Sends one request; each outcome either calls onFinish or changes BaseService's domains and
     * calls checkMain again, so retries chain through the callbacks rather than a loop.
     */
    private void checkMain() {

        HttpUtils.getInstance().postBASE_URL()
                .addDo("update")
                .isShowprogressDia(activity, false)
                .build()
                .execute(new CallBackAdapter<Initialation>(Initialation.class) {

                    @Override
                    protected void onNext(Initialation t) {
                        // A reply without whole_domain_list keeps the current domains and counts
                        // as success.
                        if (t.getInfo().getWhole_domain_list() != null) {
                            FileIODriver nativeDriver = new FileIODriver.Builder()
                                    .setObject(t.getInfo().getWhole_domain_list())
                                    .setFileName("domain.ini")
                                    .build();
                            // This file copy is what onError reads back as a WholeDomainListBean;
                            // the SPUtils lists below give a second, key-based copy.
                            FileIOUtils.getInstance().write(activity, nativeDriver);

                            //记录下backUrl
                            //region
                            SPUtils.putList(activity, "DOMAIN_FACE_LIST", t.getInfo().getWhole_domain_list().getFace());
                            SPUtils.putList(activity, "DOMAIN_POSTER_LIST", t.getInfo().getWhole_domain_list().getPoster());
                            SPUtils.putList(activity, "DOMAIN_ADNOTIFY_LIST", t.getInfo().getWhole_domain_list().getAdnotify());
                            SPUtils.putList(activity, "DOMAIN_BDLOGS_LIST", t.getInfo().getWhole_domain_list().getBloc());
                            SPUtils.putList(activity, "DOMAIN_IMAGE_LIST", t.getInfo().getWhole_domain_list().getImage());
                            //endregion

                            if (t.getInfo().getDomain_status() == 1) {//domain_status. 1 能用 2 只能用备份地址

                                iDomainCallback.onFinish(true);

                            } else {
                                // Example: current face x, reply faces [y, z] with status 2: y
                                // differs from x, so every domain is switched to its list's first
                                // entry and the request is repeated against y.
                                List<String> faces = t.getInfo().getWhole_domain_list().getFace();
                                if (faces != null && !faces.isEmpty() && !faces.get(0).equals(BaseService.COMMON_DOMAIN_FACE)) {//域名完整库
                                    // Status other than 1 switches to the first entry of each list
                                    // and asks again, once: asked there, or with no list, the
                                    // current domains are kept and the caller is told it succeeded.
                                    BaseService.COMMON_DOMAIN_FACE = t.getInfo().getWhole_domain_list().getFace().get(0);
                                    // The other four lists are read at index 0 without checks, so
                                    // each must hold an entry whenever faces does.
                                    BaseService.COMMON_DOMAIN_ADNOTIFY = t.getInfo().getWhole_domain_list().getAdnotify().get(0);
                                    BaseService.COMMON_DOMAIN_BDLOGS = t.getInfo().getWhole_domain_list().getBloc().get(0);
                                    BaseService.COMMON_DOMAIN_IMAGE = t.getInfo().getWhole_domain_list().getImage().get(0);
                                    BaseService.COMMON_DOMAIN_POSTER = t.getInfo().getWhole_domain_list().getPoster().get(0);

                                    checkMain();

                                } else {
                                    iDomainCallback.onFinish(true);
                                }
                            }
                        } else {
                            iDomainCallback.onFinish(true);
                        }

                        // Runs after the domain decision, so even when checkMain was called again
                        // above, this reply's agreement URL is still stored; heart_time and
                        // use_heart reach LogReportUtils only when that URL is non-empty.
                        if (t != null && t.getInfo() != null && !TextUtils.isEmpty(t.getInfo().getAgreement_url())) {
                            BaseInfo.argeement_url = t.getInfo().getAgreement_url();
                            Map<String, Object> map = new HashMap<>();
                            map.put("heart_time", t.getInfo().getHeart_time());
                            map.put("use_heart", t.getInfo().getUse_heart());
                            LogReportUtils.getDefault().reSetUrl();
                            LogReportUtils.getDefault().setData(map);

                        }
                    }

                    // msg and requestId appear only in the toast shown when the retry positions
                    // run out.
                    @Override
                    protected void onError(int ret, String msg, String requestId) {

                        //region 请求失败时切换域名的处理逻辑

                        FileIODriver nativeDriver = new FileIODriver.Builder()
                                .setFileName("domain.ini")
                                .build();
                        // When this is null, only the SPUtils lists feed the merge below.
                        Initialation.InfoBean.WholeDomainListBean wholeDomainListBean = (Initialation.InfoBean.WholeDomainListBean)
                                FileIOUtils.getInstance().readObject(activity, nativeDriver);

                        /**
                         * 域名迭代
                         *
                         * */
                        //region
                        if (wholeDomainListBean != null) {
                            // Appends to whatever the BaseService lists already hold, so their
                            // existing entries take the earliest retry positions.
                            putList(BaseService.getDOMAIN_FACES(), wholeDomainListBean.getFace());
                            putList(BaseService.getDOMAIN_ADNOTIFYS(), wholeDomainListBean.getAdnotify());
                            putList(BaseService.getDOMAIN_BDLOGSS(), wholeDomainListBean.getBloc());
                            putList(BaseService.getDOMAIN_IMAGES(), wholeDomainListBean.getImage());
                            putList(BaseService.getDOMAIN_POSTERS(), wholeDomainListBean.getPoster());

                        }


                        //region
                        //取出已保存的域名集合
                        putList(BaseService.getDOMAIN_FACES(), SPUtils.getList(activity, "DOMAIN_FACE_LIST"));
                        putList(BaseService.getDOMAIN_ADNOTIFYS(), SPUtils.getList(activity, "DOMAIN_ADNOTIFY_LIST"));
                        putList(BaseService.getDOMAIN_BDLOGSS(), SPUtils.getList(activity, "DOMAIN_BDLOGS_LIST"));
                        putList(BaseService.getDOMAIN_IMAGES(), SPUtils.getList(activity, "DOMAIN_IMAGE_LIST"));
                        putList(BaseService.getDOMAIN_POSTERS(), SPUtils.getList(activity, "DOMAIN_POSTER_LIST"));


                        // onNext stores the same lists in the file and in SPUtils, so an entry can
                        // arrive twice; removeDulplicate keeps its first copy and the order of
                        // first appearance.
                        CacheUrls cacheUrls = new CacheUrls();
                        cacheUrls.setCacheFaces(removeDulplicate(BaseService.getDOMAIN_FACES()));
                        cacheUrls.setCacheAdnotifys(removeDulplicate(BaseService.getDOMAIN_ADNOTIFYS()));
                        cacheUrls.setCacheBdlogss(removeDulplicate(BaseService.getDOMAIN_BDLOGSS()));
                        cacheUrls.setCacheImages(removeDulplicate(BaseService.getDOMAIN_IMAGES()));
                        cacheUrls.setCachePosters(removeDulplicate(BaseService.getDOMAIN_POSTERS()));
                        // Reached when no source supplied a single domain; the run ends with false
                        // and no toast.
                        if (cacheUrls.isEmpty()) {//域名全部failed，回调结束
                            iDomainCallback.onFinish(false);
                            return;
                        }
                        //endregion


                        if (doMainIndex < cacheUrls.getSize()) {
                            // Each list advances by the same index and stops changing once it runs
                            // out: faces [a, b] and images [c] give face a and image c at index 0,
                            // then face b with image still c at index 1.
                            if (cacheUrls.getCacheFaces() != null && cacheUrls.getCacheFaces().size() > 0) {//如果这个域名list不是空的
                                if (doMainIndex < cacheUrls.getCacheFaces().size()) {
                                    BaseService.COMMON_DOMAIN_FACE = cacheUrls.getCacheFaces().get(doMainIndex);
                                }
                            }
                            if (cacheUrls.getCacheAdnotifys() != null && cacheUrls.getCacheAdnotifys().size() > 0) {//如果这个域名list不是空的
                                if (doMainIndex < cacheUrls.getCacheAdnotifys().size()) {
                                    BaseService.COMMON_DOMAIN_ADNOTIFY = cacheUrls.getCacheAdnotifys().get(doMainIndex);
                                }
                            }
                            if (cacheUrls.getCacheBdlogss() != null && cacheUrls.getCacheBdlogss().size() > 0) {//如果这个域名list不是空的
                                if (doMainIndex < cacheUrls.getCacheBdlogss().size()) {
                                    BaseService.COMMON_DOMAIN_BDLOGS = cacheUrls.getCacheBdlogss().get(doMainIndex);
                                }
                            }
                            if (cacheUrls.getCacheImages() != null && cacheUrls.getCacheImages().size() > 0) {//如果这个域名list不是空的
                                if (doMainIndex < cacheUrls.getCacheImages().size()) {
                                    BaseService.COMMON_DOMAIN_IMAGE = cacheUrls.getCacheImages().get(doMainIndex);
                                }
                            }
                            if (cacheUrls.getCachePosters() != null && cacheUrls.getCachePosters().size() > 0) {//如果这个域名list不是空的
                                if (doMainIndex < cacheUrls.getCachePosters().size()) {
                                    BaseService.COMMON_DOMAIN_POSTER = cacheUrls.getCachePosters().get(doMainIndex);
                                }
                            }

                            // Incremented before the retry so that the next failure tries the next
                            // position; doMain sets it back to 0 for a new run.
                            doMainIndex++;
                            checkMain();
                        } else {
                            // Reached when doMainIndex is no longer below cacheUrls.getSize(); the
                            // user sees the server message with its request id, then false is
                            // reported.
                            String newMsg = msg + "\n" + "requestId :" + requestId;
                            ToastUtils.toastShow(activity, newMsg);

                            // 回调
                            iDomainCallback.onFinish(false);
                        }

                    }
                });
    }

    /**
     * Builds the same merged, deduplicated cache as onError and logs each poster URL, appending to
     * the BaseService lists but not setting any COMMON_DOMAIN field or calling the callback. It
     * reads the activity field, so doMain must have been called first.
     */
    public void test() {
        FileIODriver nativeDriver = new FileIODriver.Builder()
                .setFileName("domain.ini")
                .build();
        Initialation.InfoBean.WholeDomainListBean wholeDomainListBean = (Initialation.InfoBean.WholeDomainListBean)
                FileIOUtils.getInstance().readObject(activity, nativeDriver);

        if (wholeDomainListBean != null) {
            putList(BaseService.getDOMAIN_FACES(), wholeDomainListBean.getFace());
            putList(BaseService.getDOMAIN_ADNOTIFYS(), wholeDomainListBean.getAdnotify());
            putList(BaseService.getDOMAIN_BDLOGSS(), wholeDomainListBean.getBloc());
            putList(BaseService.getDOMAIN_IMAGES(), wholeDomainListBean.getImage());
            putList(BaseService.getDOMAIN_POSTERS(), wholeDomainListBean.getPoster());

        }


        //region
        //取出已保存的域名集合
        putList(BaseService.getDOMAIN_FACES(), SPUtils.getList(activity, "DOMAIN_FACE_LIST"));
        putList(BaseService.getDOMAIN_ADNOTIFYS(), SPUtils.getList(activity, "DOMAIN_ADNOTIFY_LIST"));
        putList(BaseService.getDOMAIN_BDLOGSS(), SPUtils.getList(activity, "DOMAIN_BDLOGS_LIST"));
        putList(BaseService.getDOMAIN_IMAGES(), SPUtils.getList(activity, "DOMAIN_IMAGE_LIST"));
        putList(BaseService.getDOMAIN_POSTERS(), SPUtils.getList(activity, "DOMAIN_POSTER_LIST"));


        CacheUrls cacheUrls = new CacheUrls();
        cacheUrls.setCacheFaces(removeDulplicate(BaseService.getDOMAIN_FACES()));
        cacheUrls.setCacheAdnotifys(removeDulplicate(BaseService.getDOMAIN_ADNOTIFYS()));
        cacheUrls.setCacheBdlogss(removeDulplicate(BaseService.getDOMAIN_BDLOGSS()));
        cacheUrls.setCacheImages(removeDulplicate(BaseService.getDOMAIN_IMAGES()));
        List<String> posters = removeDulplicate1(BaseService.getDOMAIN_POSTERS());
        for (String url : posters) {
            Log.i("test success url collection3 = " + url);
        }
        cacheUrls.setCachePosters(posters);


    }


    /**
     * Appends son to parent only when son has entries; parent must be non-null and accept addAll.
     */
    private void putList(List<String> parent, List<String> son) {

        if (son != null && son.size() > 0) {

            parent.addAll(son);

        }


    }

    // 去重并保持原有顺序
    private List<String> removeDulplicate(List<String> dulplicateList) {

        // HashSet.add returns false for a repeat, so only first occurrences are copied: [a, b, a,
        // c] becomes [a, b, c]. A null list throws NullPointerException from the loop.
        Set<String> strSet = new HashSet<String>();

        List<String> newList = new ArrayList<String>();

        for (String url : dulplicateList) {
            if (strSet.add(url)) {
                newList.add(url);
            }
        }

        return newList;
    }

    /**
     * Same first-occurrence dedupe as removeDulplicate; test uses it for the poster list.
     */
    private List<String> removeDulplicate1(List<String> dulplicateList) {

        Set<String> strSet = new HashSet<String>();

        List<String> newList = new ArrayList<String>();

        for (String url : dulplicateList) {
            if (strSet.add(url)) {
                newList.add(url);
            }
        }

        return newList;
    }


    private void getbackupUrltest() {

    }


}

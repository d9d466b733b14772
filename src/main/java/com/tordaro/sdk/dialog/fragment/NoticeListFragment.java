/*
 * Lists notices and tracks which were read. A NoticeBean posted on EventBus replaces the adapter's
 * data, and each row shows date and title coloured by its read flag. Tapping a row opens the
 * notice URL in CommonWebActivity and posts a notice_read request; only when that request succeeds
 * is the row marked read locally, the red point event posted and the list redrawn. The inflated
 * view is cached and reused across onCreateView calls.
 */
package com.tordaro.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordaro.demo.eventbus.RedPointShowEvent;
import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.NoticeBean;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class NoticeListFragment extends Fragment {
    private Context mContext;
    private ListView listView;
    private View mConvertView;
    private CommonAdapter<NoticeBean.DataBean> commonAdapter;
    private WebView tordaro_wv_notice;
    private String urlHead;
    private String noticeUrl;
    /**
     * Values of the read flag in NoticeBean.DataBean: 1 for read, 0 for unread.
     */
    private final int READ = 1;
    private final int NOREAD = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtils.addRInfo("layout", "tordaro_fragment_notice_list"), null);
        }
        // The cached view is detached from any old parent so the new container can add it.
        ViewGroup mParent = (ViewGroup) mConvertView.getParent();
        if (null != mParent) {
            mParent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    /**
     * Builds a new, empty adapter on every onCreateView, so rows shown before a view recreation
     * stay gone until the next NoticeBean arrives.
     */
    private void initView() {
        listView = (ListView) mConvertView.findViewById(RUtils.addRInfo("id", "listView"));
        if (listView != null) {
            listView.setBackgroundColor(Color.WHITE);
            listView.setCacheColorHint(Color.WHITE);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setHorizontalFadingEdgeEnabled(false);
        }

        commonAdapter = new CommonAdapter<NoticeBean.DataBean>(mContext, RUtils.addRInfo("layout","tordaro_item_notice")) {
            @Override
            public void convert(ViewHolder holder, NoticeBean.DataBean dataBean, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id","tordaro_tv_time"), dataBean.getTdate());
                holder.setText(RUtils.addRInfo("id","tordaro_tv_title"), dataBean.getTitle());
                // Unread rows are drawn orange and read rows grey; a flag other than 0 or 1 sets
                // no colour at all.
                if (dataBean.getRead() == NOREAD) {
                    Log.i("第" + position + "条消息未读");
                    holder.setTextColor(RUtils.addRInfo("id","tordaro_tv_time"), 0xFFFF9A17);
                    holder.setTextColor(RUtils.addRInfo("id","tordaro_tv_title"), 0xFFFF9A17);

                } else if (dataBean.getRead() == READ) {
                    Log.i("第"+position+"条消息已读");
                    holder.setTextColor(RUtils.addRInfo("id","tordaro_tv_time"), 0xFF616161);
                    holder.setTextColor(RUtils.addRInfo("id","tordaro_tv_title"), 0xFF616161);
                }
            }

        };
        listView.setAdapter(commonAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is taken from the adapter by position, and the activity is started
                // before the report so it does not wait on the network.
                final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", dataBean.getURL()));

               //上报已读
                HttpUtils.getInstance().postBASE_URL()
                        .addDo("notice_read")
                        .addParams("notice_id", dataBean.getNotice_id())
                        .build()
                        .execute(new CallBackAdapter<BaseData>(BaseData.class) {

                            // Only onNext is overridden, so a failed report leaves the row unread;
                            // each tap sends the report again, whether the row is read or not.
                            @Override
                            protected void onNext(BaseData baseData) {
                                Log.i("已读消息上报成功 : " + dataBean.getNotice_id());
                                dataBean.setRead(READ);
                                //红点消失
                                EventBus.getDefault().post(new RedPointShowEvent("0"));
                                if (commonAdapter != null) {
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Replaces the whole list with the posted data; a null bean is ignored. The adapter exists
     * only after onCreateView has run initView.
     */
    public void onEventMainThread(NoticeBean noticeBeen) {
        if (noticeBeen != null) {
            commonAdapter.setDatas(noticeBeen.getData());
        }
    }
}

/*
 * Shows a gift code handed to the constructor. The copy button logs the code, puts it on the
 * clipboard as plain text, toasts and dismisses. The close icon routes to onClick, which
 * dismisses. @SuppressLint("ValidFragment") silences the lint warning raised by the non-default
 * constructor.
 */
package com.tordaro.sdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.RUtils;

/**
 * 显示礼包码对话框
 */

@SuppressLint("ValidFragment")
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set once by the constructor and used unchanged for both display and copying.
     */
    private String code;

    /**
     * 标题栏
     */
    private TextView tordaro_tv_top_title;

    /**
     * 关闭对话框按钮
     */
    private ImageView tordaro_iv_close_dia;

    /**
     * 显示礼包码
     */
    private TextView tordaro_tv_giftcode;

    /**
     * 复制
     */
    private Button tordaro_getgiftcode_copy;

    public GetGiftCodeDialog(String code) {
        this.code = code;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_getgift_code";
    }

    @Override
    public void initView(View view) {
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));//关闭对话框
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_tv_giftcode = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_giftcode"));
        tordaro_tv_giftcode.setText(code); //显示礼包码

        tordaro_getgiftcode_copy = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_getgiftcode_copy"));
        tordaro_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("tordaro_getgiftcode_copy", "code=" + code);
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // "kkk" is only the clip's description label; the copied text is code.
                ClipData textCd = ClipData.newPlainText("kkk", code);
                cmb.setPrimaryClip(textCd);
                Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("礼包");


        if (!ConnectSDK.isOfficial()) {
        }
    }


    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so every call here dismisses.
        dismiss();
    }
}

/*
 * Dialog offering four share targets; the dialog handles all four clicks itself, and the listener
 * tells them apart by the clicked view.
 */
package com.selrorio.distributor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selrorio.distributor.R;

/**
 * 分享平台选择对话框：把点中的平台交给监听者后自行关闭。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private ShareOnclickListener listener;

    public interface ShareOnclickListener {
        void onClick(View v);
    }

    public ShareDialog(Context context, ShareOnclickListener listener) {
        super(context, R.style.remove_dialog);
        this.listener = listener;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedialogview);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_wb).setOnClickListener(this);
        findViewById(R.id.share_qz).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so the dialog is still open while it runs; the dialog
        // closes after any target is picked, and touching outside closes it without calling the
        // listener.
        listener.onClick(v);
        dismiss();
    }
}

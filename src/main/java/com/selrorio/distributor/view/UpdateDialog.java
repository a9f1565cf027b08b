/*
 * Two-button confirm dialog that forwards both the confirm and the cancel click to one listener
 * and never dismisses itself.
 */
package com.selrorio.distributor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrorio.distributor.R;

/**
 * 确认对话框：点击确定/取消时把按钮交给监听者，由调用方自己dismiss。
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private String mMessage;
    private LeaveMyDialogListener listener;

    public interface LeaveMyDialogListener {
        void onClick(View view);
    }

    public UpdateDialog(Context context, String message, LeaveMyDialogListener listener) {
        super(context, R.style.remove_dialog);
        this.mMessage = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        ((TextView) findViewById(R.id.textMis)).setText(mMessage);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons arrive here, so the listener must check the view id to tell confirm from
        // cancel and must call dismiss itself; the back key still cancels, since cancelable is
        // left unchanged.
        listener.onClick(v);
    }
}

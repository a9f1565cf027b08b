/*
 * Single-button message dialog: the message given to the constructor is shown when the dialog is
 * created, and the confirm button closes the dialog and then passes the clicked view to the
 * listener.
 */
package com.selrorio.distributor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrorio.distributor.R;

/**
 * 只有一个确定按钮的提示对话框，点击后关闭并通知监听者。
 */
public class ChangePwdDialog extends Dialog {
    private String mMessage;
    private PwdDialogListener listener;

    public interface PwdDialogListener {
        void onClick(View view);
    }

    public ChangePwdDialog(Context context, String message, PwdDialogListener listener) {
        super(context, R.style.remove_dialog);
        this.mMessage = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd_dialog);
        ((TextView) findViewById(R.id.textMis)).setText(mMessage);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed, so it
                // can open another dialog or finish the activity; the listener must not be null.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}

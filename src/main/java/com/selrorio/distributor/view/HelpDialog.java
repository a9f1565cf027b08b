/*
 * Message dialog with no buttons: the text passed in is shown when the dialog is created, and
 * because the constructor enables cancel on outside touch, tapping outside the dialog or pressing
 * back closes it.
 */
package com.selrorio.distributor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.selrorio.distributor.R;

/**
 * 说明对话框，显示一段文字，点击外部关闭。
 */
public class HelpDialog extends Dialog {
    private String mMessage;

    public HelpDialog(Context context, String message) {
        super(context, R.style.remove_dialog);
        this.mMessage = message;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpdialogview);
        ((TextView) findViewById(R.id.help_dialog_text)).setText(mMessage);
    }
}

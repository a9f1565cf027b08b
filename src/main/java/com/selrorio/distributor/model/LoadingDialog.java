/*
 * Modal loading indicator: a dialog in the loading_dialog style whose only content is an image
 * with an animation started on it.
 */
package com.selrorio.distributor.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import com.selrorio.distributor.R;

/**
 * 加载中对话框（转圈图片）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        // Dialog.onCreate runs when the dialog is first shown, so the animation starts then; the
        // layout must contain an imageView id, or findViewById returns null and this line throws.
        findViewById(R.id.imageView).startAnimation(
                AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
    }
}

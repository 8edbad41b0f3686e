/*
 * A full-screen prompt with a message and two buttons that cannot be dismissed by touching outside
 * it. The callback must be a PermissionTipCallback. The left button and a cancel only close the
 * dialog. The right button closes it and requests the storage permission group through the top
 * activity, with results going to PermissionTipListener.
 */
package com.lorretec;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mygithub0.tvbox0.live.R;

public class TipDialog extends FullScreenDialog {

    /**
     * Declares no methods; every handler casts the callback to PermissionTipCallback.
     */
    public interface Callback {
    }

    public TipDialog(@NonNull Context context, String tipInfo, String leftBtnText, String rightBtnText, final Callback callback) {
        super(context);
        setContentView(R.layout.dialog_tip);
        // With outside touches disabled, cancel can still come from the back key, which reaches
        // the listener below.
        setCanceledOnTouchOutside(false);
        TextView tipInfoView = findViewById(R.id.tipInfo);
        TextView leftBtn = findViewById(R.id.leftBtn);
        TextView rightBtn = findViewById(R.id.rightBtn);
        tipInfoView.setText(tipInfo);
        leftBtn.setText(leftBtnText);
        rightBtn.setText(rightBtnText);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((PermissionTipCallback) callback).getClass();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                final PermissionTipCallback target = (PermissionTipCallback) callback;
                // getClass() throws if the callback is null, before the permission request is
                // built.
                target.getClass();
                // The request is tied to the current top activity, not to this dialog's context.
                PermissionRequest request = new PermissionRequest(CommonUtils.getTopActivity());
                request.permission(PermissionNames.Group.STORAGE);
                request.request(new PermissionTipListener(target));
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                dismiss();
                ((PermissionTipCallback) callback).getClass();
            }
        });
    }
}

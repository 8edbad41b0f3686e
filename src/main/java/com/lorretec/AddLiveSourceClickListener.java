/*
 * Reads the live-source dialog's URL and name fields and shows a long toast and stops when the URL
 * is empty. Otherwise it wraps both in a LiveSourceBean, carries that in a BusEvent with code 15
 * and hands the event to the dialog's handleRemotePush.
 */
package com.lorretec;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.github.tvbox.osc.bean.LiveSourceBean;

public final class AddLiveSourceClickListener implements View.OnClickListener {
    public final LiveSourceDialog dialog;

    public AddLiveSourceClickListener(LiveSourceDialog liveSourceDialog) {
        this.dialog = liveSourceDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KtChecks.checkParamNotNull(dialog, "this$0");
        EditText urlInput = dialog.urlInput;
        // A missing EditText becomes the text "null" through String.valueOf, so it counts as a
        // non-empty URL rather than an empty one.
        String url = TextHelper.trim(String.valueOf(urlInput == null ? null : urlInput.getText())).toString();
        EditText nameInput = dialog.nameInput;
        String name = TextHelper.trim(String.valueOf(nameInput != null ? nameInput.getText() : null)).toString();
        // Only the URL is required; an empty name is passed through unchanged.
        if (url.length() == 0) {
            Toast.makeText(dialog.getContext(), "请输入直播源地址！", Toast.LENGTH_LONG).show();
            return;
        }
        BusEvent busEvent = new BusEvent(15);
        LiveSourceBean liveSourceBean = new LiveSourceBean();
        liveSourceBean.setSourceName(name);
        liveSourceBean.setSourceUrl(url);
        busEvent.obj = liveSourceBean;
        dialog.handleRemotePush(busEvent);
    }
}

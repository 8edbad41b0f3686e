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
        LiveSourceDialog liveSourceDialog = this.dialog;
        KtChecks.checkParamNotNull(liveSourceDialog, "this$0");
        EditText editText = liveSourceDialog.urlInput;
        String url = TextHelper.trim(String.valueOf(editText == null ? null : editText.getText())).toString();
        EditText editText2 = liveSourceDialog.nameInput;
        String name = TextHelper.trim(String.valueOf(editText2 != null ? editText2.getText() : null)).toString();
        if (url.length() == 0) {
            Toast.makeText(liveSourceDialog.getContext(), "请输入直播源地址！", Toast.LENGTH_LONG).show();
            return;
        }
        BusEvent busEvent = new BusEvent(15);
        LiveSourceBean liveSourceBean = new LiveSourceBean();
        liveSourceBean.setSourceName(name);
        liveSourceBean.setSourceUrl(url);
        busEvent.obj = liveSourceBean;
        liveSourceDialog.handleRemotePush(busEvent);
    }
}

/*
 * Full-screen dialog over the saved live sources kept in Hawk under live_source_url_history. Each
 * row shows name and URL, and its tvName, tvCopy and tvDel views all send clicks to one
 * LiveSourceItemClickListener built with this dialog. The permission, add and open buttons each
 * get their own listener class, built the same way. address holds the proxy URL shown in
 * tvAddress. handleRemotePush writes the history back to Hawk, swaps the adapter's list and
 * scrolls to the new last row.
 */
package com.lorretec;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.tvbox.osc.bean.LiveSourceBean;
import com.mygithub0.tvbox0.live.R;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The saved live sources: add, pick, copy and delete them, and open the local server's page.
 */
public class LiveSourceDialog extends FullScreenDialog {
    public final Activity activity;
    public final EditText urlInput;
    public final EditText nameInput;
    public final TvRecyclerView recyclerView;
    public final ItemAdapter<LiveSourceBean, ItemViewHolder> adapter;
    public final View floatView;
    public final MutableLiveData<String> address = new MutableLiveData<>();

    public LiveSourceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_live_source);
        urlInput = findViewById(R.id.etUrl);
        nameInput = findViewById(R.id.etName);
        // A missing history starts as an empty list, and the adapter keeps that list object as its
        // data.
        adapter = new ItemAdapter<LiveSourceBean, ItemViewHolder>(R.layout.item_live_source,
                Hawk.get("live_source_url_history", new ArrayList<>())) {
            @Override
            public void convert(ItemViewHolder helper, LiveSourceBean item) {
                ((TextView) helper.getView(R.id.tvName)).setText(item.getSourceName() + "\n" + item.getSourceUrl());
                helper.addOnClickListener(R.id.tvName, R.id.tvCopy, R.id.tvDel);
            }
        };
        adapter.setOnItemChildClickListener(new LiveSourceItemClickListener(this));
        recyclerView = findViewById(R.id.rvSource);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        floatView = findViewById(R.id.btnPermission);
        floatView.setOnClickListener(new StoragePermissionClickListener(this));
        findViewById(R.id.btnAdd).setOnClickListener(new AddLiveSourceClickListener(this));
        findViewById(R.id.btnOpen).setOnClickListener(new OpenWebClickListener(this));
        address.setValue(ProxyServerManager.getInstance().getProxyUrl(false));
        ((TextView) findViewById(R.id.tvAddress)).setText(address.getValue());
    }

    /**
     * Type 15 adds the source in obj to the history, in place of any entry with the same URL.
     */
    public void handleRemotePush(BusEvent event) {
        if (event.type != 15) {
            return;
        }
        LiveSourceBean bean = (LiveSourceBean) event.obj;
        // Every pushed source gets a fresh random key, even when it replaces an existing entry.
        bean.setUniKey(UUID.randomUUID().toString());
        ArrayList<LiveSourceBean> history = Hawk.get("live_source_url_history", new ArrayList<>());
        SourceUrlMatcher matcher = new SourceUrlMatcher(bean);
        // Matching entries are dropped before the add, so the pushed source always ends up last.
        history.removeIf(matcher::invoke);
        history.add(bean);
        Hawk.put("live_source_url_history", history);
        adapter.setNewData(history);
        IntHolder index = new IntHolder();
        index.element = history.size() - 1;
        // The scroll is posted so it runs later on the UI thread, after setNewData has requested
        // the refresh; the holder carries the last index, for example 4 when there are five
        // entries.
        recyclerView.post(new ScrollToPositionRunnable(this, index));
    }

    /**
     * The URL trimmed, or null when blank.
     */
    public String formatUrl(String url) {
        String trimmed = url == null ? "" : url.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}

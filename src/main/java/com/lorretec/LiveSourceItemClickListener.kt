/*
 * Handles taps on the name, delete and copy controls of each row in a live source list dialog.
 * Tapping a name saves that bean as the current source in Hawk, closes the dialog and loads the
 * source. Deleting removes the entry from the saved history and clears the current source if it
 * matches. It also deletes the key-value record keyed by the formatted URL and removes the row
 * from the adapter. Copying puts the formatted URL on the clipboard.
 */
package com.lorretec

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.github.tvbox.osc.bean.LiveSourceBean
import com.github.tvbox.osc.ui.activity.LivePlayActivity
import com.mygithub0.tvbox0.live.R
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus

/**
 * The dialog supplies the adapter data, context, activity and formatUrl that every branch reads.
 */
class LiveSourceItemClickListener(private val dialog: LiveSourceDialog) : ItemAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: ItemAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tvName -> {
                val bean=dialog.adapter.data[position]
                Hawk.put("live_source_url_current", bean)
                dialog.dismiss()
                ApiConfig.get().selectLiveUrlAndLoad(bean)

                // Over LivePlayActivity the top activity is finished and a new one started with
                // CLEAR_TOP and NEW_TASK; elsewhere the choice is posted on EventBus with code 19.
                if (dialog.activity is LivePlayActivity) {
                    CommonUtils.getTopActivity().finish()
                    val intent =Intent(dialog.context, LivePlayActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    dialog.context.startActivity(intent)
                } else {
                    EventBus.getDefault().post(BusEvent(19,bean))
                }
            }
            R.id.tvDel -> {
                val bean = dialog.adapter.data[position]
                val histories: java.util.ArrayList<LiveSourceBean> =
                    Hawk.get("live_source_url_history", ArrayList())

                // 查找并移除第一个匹配的元素
                val iterator = histories.iterator()
                while (iterator.hasNext()) {

                    // Entries match by uniKey, and the break stops after the first match, so any
                    // later duplicates stay in history.
                    if (iterator.next().uniKey==bean.uniKey) {
                        iterator.remove()
                        break
                    }
                }
                val current =Hawk.get("live_source_url_current", LiveSourceBean())
                // With nothing saved, the default empty bean is compared instead.
                if (bean.uniKey==current?.uniKey) {
                    Hawk.delete("live_source_url_current")
                }

                Hawk.put("live_source_url_history", histories)

                // 删除数据库
                val dao = KeyValueStore.Holder.dao
                val key = dialog.formatUrl(bean.sourceUrl)
                // A null formatted URL skips the database delete.
                if (key != null) {
                    dao.delete("key=?", arrayOf(key))
                }

                // 更新 adapter 数据
                val adapter = dialog.adapter
                // Removing position 2 of 5 rows leaves 4, so the range call rebinds 2 rows from
                // index 2 to refresh their positions.
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
                if (adapter.data.size == 0) {
                    adapter.notifyDataSetChanged()
                }
                adapter.notifyItemRangeChanged(position, adapter.data.size - position)

            }
            R.id.tvCopy -> {
                val text =
                    dialog.formatUrl(dialog.adapter.data[position].sourceUrl)
               // replaceIndent drops the blank first and last lines and the shared indentation,
               // leaving only the URL text.
               val formattedMessage = """
                        $text
                        """.replaceIndent("")
               val clipboard: ClipboardManager = view.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(null, formattedMessage)
                clipboard.setPrimaryClip(clip)
                val toast = ToastUtils()
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show("已复制")
            }
        }
    }
}

/*
 * An adapter for live setting rows that keeps the selection flag inside each LiveSettingItem and
 * redraws only changed rows through notifyItemChanged. A selected row is drawn in color_1890FF
 * unless its item index equals selectedIndex, in which case it stays white like an unselected row.
 */
package com.lorretec;

import android.graphics.Color;
import android.widget.TextView;

import com.github.tvbox.osc.bean.LiveSettingItem;
import com.mygithub0.tvbox0.live.R;

import java.util.ArrayList;

public class LiveSettingAdapter extends ItemAdapter<LiveSettingItem, ItemViewHolder> {

    /**
     * This field is separate from getSelectedIndex(); only convert reads it, and -1 means no row
     * is exempt from the highlight.
     */
    public int selectedIndex = -1;

    public LiveSettingAdapter() {
        super(R.layout.item_live_setting, new ArrayList<>());
    }

    /**
     * 选定某个条目
     *
     * @param position     条目位置
     * @param isItemSelect 选定状态
     * @param isKeepOld    是否保留上一次选定状态
     */
    public void selectItem(int position, boolean isItemSelect, boolean isKeepOld) {
        // With an empty list, nothing changes.
        if (!CommonUtils.isEmpty(items)) {
            // When isKeepOld is true, the first selected item is cleared before the new one is
            // set. When it is false, old selections remain, so several items can be selected at
            // once.
            if (isKeepOld) {
                int oldPosition = getSelectedIndex();
                if (oldPosition != -1) {
                    items.get(oldPosition).setItemSelected(false);
                    notifyItemChanged(oldPosition);
                }
            }
            // Positions -1 and items.size() are skipped; any other out-of-range position throws.
            if (position != -1 && position != items.size()) {
                items.get(position).setItemSelected(isItemSelect);
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public void convert(ItemViewHolder holder, LiveSettingItem item) {
        TextView textView = (TextView) holder.getView(R.id.tvSettingItemName);
        textView.setText(item.getItemName());
        int position = item.getItemIndex();
        // Example: with selectedIndex 2, a selected item with index 2 is drawn white and a
        // selected item with index 3 in color_1890FF.
        if (item.isItemSelected() && position != selectedIndex) {
            textView.setTextColor(context.getResources().getColor(R.color.color_1890FF));
        } else {
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * 获取已选中状态的选项
     */
    public int getSelectedIndex() {
        // Returns the item's own index, not its list position. selectItem uses this value as a
        // position, so it relies on each item's index matching its position.
        for (LiveSettingItem item : items) {
            if (item.isItemSelected()) {
                return item.getItemIndex();
            }
        }
        return -1;
    }
}

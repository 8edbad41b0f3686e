/*
 * Plain holder for one selectable setting: its label, its position and whether it is currently
 * chosen. It has only getters and setters.
 */
package com.github.tvbox.osc.bean;

public class LiveSettingItem {
    public String itemName;
    public int itemIndex;
    public boolean itemSelected;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}

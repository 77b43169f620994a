/*
 * Holds one channel row before it is inserted; id and name are fixed at construction, while
 * ChannelManage overwrites orderId and selected when saving.
 */
package com.talnovio.familytreasure.entity;

/**
 * 一个被关爱人标签
 */
public class ChannelItem {
    private int id;
    private String name;
    private int orderId;
    private int selected;// 1为用户标签，0为其他标签

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * ChannelManage sets this to the item's list position before the insert.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}

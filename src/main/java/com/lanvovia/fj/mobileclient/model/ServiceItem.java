/*
 * Describes one service entry with an id, name, ScreenType and remark, all fixed at construction
 * because the class has no setters.
 */
package com.lanvovia.fj.mobileclient.model;

public class ServiceItem {
    private int id;
    private String name;
    private ScreenType type;
    private String remark;
    private String placeholder = "(敬请期待)";
    private boolean flagged = false;

    public ServiceItem(int id, String name, ScreenType type, String remark) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.remark = remark;
    }

    /**
     * Delegates to the four-argument constructor and then sets flagged; the shorter constructor
     * leaves flagged false.
     */
    public ServiceItem(int id, String name, ScreenType type, String remark, boolean flagged) {
        this(id, name, type, remark);
        this.flagged = flagged;
    }

    public String getName() {
        return name;
    }

    public ScreenType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getRemark() {
        return this.remark;
    }

}

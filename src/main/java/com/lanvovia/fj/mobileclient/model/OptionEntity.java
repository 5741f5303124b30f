/*
 * Describes one option with a name, a ViewType kind, an enabled flag and an optional remark. Name,
 * kind and enabled are fixed by the three-argument constructor, while remark alone has a setter.
 */
package com.lanvovia.fj.mobileclient.model;

public class OptionEntity {
    private String name;
    private String remark;
    private ViewType kind;
    private boolean enabled;

    /**
     * Leaves name, kind and remark null and enabled false, since nothing here sets them later
     * except the remark setter.
     */
    public OptionEntity() {
    }

    public OptionEntity(String name, ViewType kind, boolean enabled) {
        this.name = name;
        this.kind = kind;
        this.enabled = enabled;
    }
    
    public String getName() {
        return name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ViewType getKind() {
        return kind;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRemark() {
        return remark;
    }
    
}

/*
 * Carries one membership product's id, name and price for reading; selected is the only field with
 * a setter, so callers can toggle it but cannot change the other three.
 */
package com.dorroria.pay.entity;

/**
 * 会员商品. selected is the list's own state, not the server's.
 */
public class MemberProductEntity {

    private String id;
    private String name;
    private MemberPriceEntity price;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MemberPriceEntity getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.dorroria.pay.entity;

/**
 * 会员权益: a name and an icon URL.
 */
public class MemberPrivilegeEntity {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}

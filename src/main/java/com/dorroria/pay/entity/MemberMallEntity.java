package com.dorroria.pay.entity;

/**
 * 商城入口: the icon shown on the membership page and the link it opens.
 */
public class MemberMallEntity {

    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}

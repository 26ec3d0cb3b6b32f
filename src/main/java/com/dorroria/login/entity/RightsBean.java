package com.dorroria.login.entity;

import java.util.List;

/**
 * The user's rights that account deletion gives up, one line each.
 */
public class RightsBean {

    private int status;
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

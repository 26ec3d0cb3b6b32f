/*
 * Result of a membership exchange: the number of days granted and the expiry time, kept as an
 * unparsed string.
 */
package com.dorroria.pay.entity;

public class ExchangeShips {
    private int days;
    private String expired_at;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

}

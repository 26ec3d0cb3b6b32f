package com.dorroria.pay.entity;

/**
 * 支付订单: returned by buyGameMemberCard. status is "paid" when the order needs no payment
 * (a free product), pay_type the channel the server suggests, days the membership days it buys.
 */
public class PayOrderEntity {

    private String status;
    private String pay_type;
    private PayOptionEntity pay_option;
    private int days;

    public boolean paid() {
        return "paid".equals(status);
    }

    public String getPayType() {
        return pay_type;
    }

    public PayOptionEntity getpayOption() {
        return pay_option;
    }

    public int getDays() {
        return days;
    }
}

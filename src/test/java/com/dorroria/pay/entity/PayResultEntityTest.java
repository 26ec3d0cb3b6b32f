package com.dorroria.pay.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultEntityTest {

    @Test
    public void alipayResultStringIsSplitEvenWhenTheResultHoldsBracesAndSemicolons() {
        String json = "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success;ok\"},\"sign\":\"a={b}\"}";
        PayResultEntity paid = new PayResultEntity("resultStatus={9000};result={" + json + "};memo={}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals(json, paid.getResult());
        assertEquals("", paid.getMemo());

        PayResultEntity cancelled = new PayResultEntity("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("用户中途取消", cancelled.getMemo());
        assertEquals("", cancelled.getResult());
    }
}

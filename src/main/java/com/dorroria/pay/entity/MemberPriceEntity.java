/*
 * Price figures for a membership product, held as floats: selling price, market price and average
 * discount. Floats are binary, so a value such as 0.1 is not exact; compare prices with a
 * tolerance.
 */
package com.dorroria.pay.entity;

/**
 * 价格信息
 */
public class MemberPriceEntity {

    /**
     * 售卖价格
     */
    private float selling;
    /**
     * 市场价格
     */
    private float market;
    /**
     * 平均折扣
     */
    private float average;

    public float getSelling() {
        return selling;
    }

    public void setSelling(float selling) {
        this.selling = selling;
    }

    public float getMarket() {
        return market;
    }

    public void setMarket(float market) {
        this.market = market;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }
}

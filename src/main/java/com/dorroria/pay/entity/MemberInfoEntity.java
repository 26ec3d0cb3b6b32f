/*
 * Response body of the membership endpoints, grouping privilege entries, purchasable products and
 * mall data. The fields are package-private, so code outside the package must use the accessors.
 */
package com.dorroria.pay.entity;

import java.util.List;

/**
 * 游戏会员信息
 */
public class MemberInfoEntity {

    List<MemberPrivilegeEntity> right;
    List<MemberProductEntity> product;
    MemberMallEntity mall;

    public List<MemberPrivilegeEntity> getRight() {
        return right;
    }

    public void setRight(List<MemberPrivilegeEntity> right) {
        this.right = right;
    }

    public List<MemberProductEntity> getProduct() {
        return product;
    }

    public void setProduct(List<MemberProductEntity> product) {
        this.product = product;
    }

    public MemberMallEntity getMall() {
        return mall;
    }

    public void setMall(MemberMallEntity mall) {
        this.mall = mall;
    }

}

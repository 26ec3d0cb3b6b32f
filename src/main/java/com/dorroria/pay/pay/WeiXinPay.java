/*
 * Starts a WeChat Pay payment from an order's pay option. It checks that WeChat is installed,
 * registers the app id, and sends a PayReq built field by field from WeiXinPayEntity. The answer
 * arrives in another activity, so the listener and app id sit in static fields that the newest
 * instance or call overwrites.
 */
package com.dorroria.pay.pay;

import android.content.Context;

import com.dorroria.pay.entity.PayOptionEntity;
import com.dorroria.pay.entity.WeiXinPayEntity;
import com.dorroria.pay.utils.Constant;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付管理. WeChat answers in WXPayEntryActivity, which reads appId and payListener from here.
 */
public class WeiXinPay implements PayInterface {

    /**
     * Set on each payOrder from the order's appid, before the install check, so it holds the last
     * id tried even when no request went out.
     */
    public static String appId;
    public static PayListener payListener;
    private final Context context;

    public WeiXinPay(Context context, PayListener payListener) {
        this.context = context;
        // Stored statically, so creating a second WeiXinPay replaces the listener the earlier one
        // registered.
        WeiXinPay.payListener = payListener;
    }

    @Override
    public void payOrder(PayOptionEntity payOptionEntity) {
        if (payOptionEntity == null) {
            return;
        }
        WeiXinPayEntity wx = payOptionEntity.getWx();
        appId = wx.getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // Without WeChat the listener gets CODE_n9999 and no request is sent; a null
        // payOptionEntity returns earlier and reports nothing.
        if (!api.isWXAppInstalled()) {
            if (payListener != null) {
                payListener.onFail(Constant.CODE_n9999, Constant.NOT_INSTALL_WE_CHART);
            }
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = wx.getPartnerid();
        req.prepayId = wx.getPrepayid();
        req.packageValue = wx.getPackageValue();
        req.nonceStr = wx.getNoncestr();
        req.timeStamp = wx.getTimestamp();
        req.sign = wx.getSign();
        api.sendReq(req);
    }
}

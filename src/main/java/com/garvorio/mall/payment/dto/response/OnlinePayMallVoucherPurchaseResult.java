package com.garvorio.mall.payment.dto.response;

/**
 * Reply holder of a purchase root that the app doesn't read (it reads "VoucherPurchaseOnlinePay").
 */
public class OnlinePayMallVoucherPurchaseResult {
}

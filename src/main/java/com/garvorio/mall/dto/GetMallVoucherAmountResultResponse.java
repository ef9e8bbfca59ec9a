package com.garvorio.mall.dto;

/**
 * Reply holder of a mall call that the app doesn't make (its wrapper is in this package).
 */
public class GetMallVoucherAmountResultResponse {
}

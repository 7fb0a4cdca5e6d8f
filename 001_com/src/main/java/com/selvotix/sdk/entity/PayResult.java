package com.selvotix.sdk.entity;

/**
 * 支付结果
 */
public class PayResult {
}

package com.lornelia.cloud.bean;

/**
 * One function tag of a product (e.g. keyboard support), listed on its detail page.
 */
public class ServiceInfoFun {
}

/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.lornelia.cloud.app.cancellationaccount.bean;

public class CancelAgreementBean {
}

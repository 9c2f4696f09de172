/*
 * Callback contract reporting a payment's end: succeeded, failed or cancelled.
 */
package com.yi.protocol;

public interface IPayListener {
	public void onPaySucceed();

	public void onPayFailed();

	public void onPayCancel();
}

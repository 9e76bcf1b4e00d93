/*
 * Every field is final, so a pending login's values cannot change after it is built; a different
 * entry needs a new AccountRequest.
 */
package com.evtanix.optimize;

/**
 * The fields of one trade login as typed, kept by AppStateManager while the login is pending.
 */
public class AccountRequest {

	public final String account;
	public final String tradePassword;
	public final String comPassword;
	public final String yybIndex;
	public final String accountTypeIndex;
	public final String dynamicPassword;
	public final String sign;
	public final String phone;
	public final String authenticodeFlag;

	/**
	 * The arguments are stored exactly as given, with no checks, so any of them may be null.
	 */
	public AccountRequest(AppStateManager app, String account, String tradePassword, String comPassword,
			String yybIndex, String accountTypeIndex, String dynamicPassword, String sign, String phone,
			String authenticodeFlag) {
		this.account = account;
		this.tradePassword = tradePassword;
		this.comPassword = comPassword;
		this.yybIndex = yybIndex;
		this.accountTypeIndex = accountTypeIndex;
		this.dynamicPassword = dynamicPassword;
		this.sign = sign;
		this.phone = phone;
		this.authenticodeFlag = authenticodeFlag;
	}
}

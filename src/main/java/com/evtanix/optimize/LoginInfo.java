/*
 * Plain holder with public fields. Text fields start as empty strings and indexes at 0, so a fresh
 * instance reads without null checks.
 */
package com.evtanix.optimize;

/** What the trade login remembers of one account (per branch and account type). */
public class LoginInfo {

	public boolean rememberAccount;
	public boolean rememberComPassword;
	public String account = "";
	public String displayAccount = "";
	public String comPassword = "";
	public int accountTypeIndex;
	public String accountTypeName = "";
	public String yybName = "";
	public String yybDisplayName = "";
	public int yybIndex;
	public String firstSignPart = "";
	public String secondSignPart = "";
	public String thirdSignPart = "";
	public String fourthSignPart = "";
}

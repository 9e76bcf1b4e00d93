/*
 * Two parallel arrays; a given index must mean the same company in both, with 0 standing for all
 * companies.
 */
package com.evtanix.optimize;

/**
 * Fund companies for the fund list's company filter: codes and names by the same index, index 0
 * being all companies (empty code).
 */
public class CompanyList {

	public String[] codes;
	public String[] names;

	public CompanyList(Object owner) {
	}
}

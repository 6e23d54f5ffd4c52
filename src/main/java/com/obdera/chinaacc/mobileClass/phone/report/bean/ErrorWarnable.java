/*
 * Lets each report cell record and expose whether its service call returned no data or failed.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

public interface ErrorWarnable {
	void setError(boolean is);
	boolean isError();
}

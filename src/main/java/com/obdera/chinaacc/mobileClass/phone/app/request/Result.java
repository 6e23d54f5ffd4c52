/*
 * Wrapper for a parsed value with only a success factory, which DirectRequest uses even when its
 * loader failed and the value is null.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public class Result<T> {

	public final T result;
	
	private Result(T result)
	{
		this.result = result;
	}
	
	public static <T> Result<T> success(T result)
	{
		return new Result<T>(result);
	}
}

/*
 * PriorityRequest that also counts as a LoadRequest, so AbstractDataStore sends it to the shared
 * listener queue, and delivery passes the response to the listener when one was given.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.content.Context;

import com.android.volley.Response;

public abstract class ListenerRequest<T> extends PriorityRequest<T> implements LoadRequest<T> {

	private Response.Listener<T> listener;
	
	private Context context;
	
	public ListenerRequest(Context context, Response.Listener<T> listener) 
	{
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public void deliverResponse(T response) {
		
		if(listener != null)
		{
			listener.onResponse(response);
		}
	}
}

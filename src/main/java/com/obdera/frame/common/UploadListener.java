package com.obdera.frame.common;

/**
 * Listener of an upload: onStart before the request goes out, then onSuccess with the result or
 * onFailure with the error text.
 */
public interface UploadListener<T> {

	void onStart();

	void onSuccess(T result);

	void onFailure(String error);
}

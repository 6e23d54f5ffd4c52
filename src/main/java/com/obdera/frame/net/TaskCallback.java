package com.obdera.frame.net;

/**
 * Told how a RequestTask ended; on success the result is read from the task.
 */
public interface TaskCallback {

	void onSuccess();

	void onFailure(Throwable throwable);
}

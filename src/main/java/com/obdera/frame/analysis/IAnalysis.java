package com.obdera.frame.analysis;

/**
 * One kind of usage data that is sent to the analysis service.
 */
public interface IAnalysis {

	/** sends the data; params are what the kind needs (text, contact, cached run info...) */
	void upload(String... params);

	/** cancels what is still pending and lets go of the context */
	void release();
}

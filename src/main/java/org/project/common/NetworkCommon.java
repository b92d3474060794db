package org.project.common;

/** Receives the outcome of a network request. */
public interface NetworkCommon
{
	void onSuccess(String result);

	void onError(String error);
}

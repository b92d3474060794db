package org.project.common;

/** Receives the object a background job produced (null when it failed). */
public interface ObjectCommon
{
	void onSuccess(Object result);
}

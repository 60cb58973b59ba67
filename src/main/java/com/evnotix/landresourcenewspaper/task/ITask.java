/*
 * Contract for background work: compute a result, then handle it or a failure.
 */
package com.evnotix.landresourcenewspaper.task;

public interface ITask<Params, Progress, Result> {
	Result execInBackground(Params... params) throws Exception;
	void after(Result result);
	void exception();
}

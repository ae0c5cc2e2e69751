/*
 * Adapts a TaskCallback to AsyncTask. onTaskStarted runs on the UI thread before the work,
 * onTaskRun runs on the background thread, and onTaskFinished runs on the UI thread afterwards. A
 * null callback makes every step a no-op, and the result is always null.
 */
package unnamed;

import android.os.AsyncTask;

public final class CallbackAsyncTask extends AsyncTask<Object, Void, Object> {

	private TaskCallback callback;

	public CallbackAsyncTask(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (callback != null) {
			callback.onTaskRun();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onTaskFinished();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onTaskStarted();
		}
		
	}
}

/*
 * Runnable that captures a name, key and value when built, and passes them to
 * DatabaseHelper.setValueByKey when run.
 */
package unnamed;

import com.fenrovel.database.DatabaseHelper;

public final class SetValueTask implements Runnable {
	final DatabaseHelper helper;
	final String name;
	final String key;
	final String value;

	public SetValueTask(DatabaseHelper helper, String name, String key, String value) {
		this.helper = helper;
		this.name = name;
		this.key = key;
		this.value = value;
	}

	public final void run() {
		this.helper.setValueByKey(this.name, this.key, this.value);
	}
}

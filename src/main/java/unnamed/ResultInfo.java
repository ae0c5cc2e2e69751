/*
 * Alert result fields; hasFlagSet tests bit value 4, so flags 5 gives true and 3 gives false.
 */
package unnamed;

public final class ResultInfo {

	int code;
	public int flags;
	boolean dismissed;
	public String message;

	public final boolean hasFlagSet() {
		return (flags & 4) > 0;
	}

	@Override
	public final String toString() {
		return String.format("ERROR ALERT RESULT code=%d flags=%d", code, flags);
	}
}

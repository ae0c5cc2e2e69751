/*
 * Three list positions, TOP, COMMON and END, with no behaviour attached.
 */
package unnamed;

public enum ListPosition {
	TOP,
	COMMON,
	END;
}

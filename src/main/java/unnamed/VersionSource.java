/*
 * Two version sources, LOCAL_VERSION and FILE_VERSION, carrying no further data.
 */
package unnamed;

public enum VersionSource {
	LOCAL_VERSION,
	FILE_VERSION;
}

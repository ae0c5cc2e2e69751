/*
 * Four storage kinds: connection, document, database and perference.
 */
package unnamed;

/**
 * 存储类型
 */
public enum StorageType {
	connection,
	document,
	database,
	perference
}

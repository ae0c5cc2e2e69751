/*
 * Connection kinds the factory switches on; only http has a case there.
 */
package unnamed;

public enum ConnectionType {
	http,socket;
}

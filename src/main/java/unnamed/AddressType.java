/*
 * Kinds of address list; ServerAddressProvider keeps one provider per kind.
 */
package unnamed;

public enum AddressType {
    server, download
}

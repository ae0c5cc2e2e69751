/*
 * Values of the iq type attribute, written by their names.
 */
package unnamed;

public enum IqType {
    get,
    set,
    result,
    error,
}

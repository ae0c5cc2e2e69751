/*
 * Four mutable display flags; enabled starts true and forced starts false.
 */
package unnamed;

public final class DisplayFlags {
    public boolean enabled = true;
    public boolean pending;
    public boolean loaded;
    public boolean forced = false;
}

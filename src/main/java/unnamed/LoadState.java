/*
 * Five named load states; ordinal() follows declaration order, starting at init.
 */
package unnamed;

public enum LoadState {
    init,
    show,
    background,
    no_use,
    stop
}

/*
 * BaseInnerView states; release picks no_use after a back press and background otherwise.
 */
package unnamed;

public enum ViewState {
    init, show, background, no_use, stop
}

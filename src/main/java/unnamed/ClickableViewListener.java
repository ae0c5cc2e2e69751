package unnamed;

/**
 * A screen that FlashShutterInnerView reports to while it is shown over it.
 */
public interface ClickableViewListener {
}

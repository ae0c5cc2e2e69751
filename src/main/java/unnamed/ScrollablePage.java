package unnamed;

/**
 * A page that reports itself to the statistics under its interface name when it is entered.
 */
public interface ScrollablePage {
    String getInterfaceName();

    void enter();
}

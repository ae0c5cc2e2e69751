package unnamed;

/**
 * Registered with FenrovelActivity to hear the result of using goods.
 */
public interface UseGoodsCallback {
}

/*
 * Callback interface whose single onResize method takes no arguments and returns nothing.
 */
package unnamed;

/**
 * 尺寸改变接口
 */
public interface ResizeListener {

    void onResize();

}

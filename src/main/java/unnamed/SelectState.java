/*
 * Selection modes of the favorites view. The delete confirmation returns it to STATE_NORMAL.
 */
package unnamed;

public enum SelectState {

    /**
     * 正常状态
     */
    STATE_NORMAL,
    STATE_NOSELECT,
    STATE_MODIFY;

}

/*
 * Callback with one argument-free method, receiveNetChangeMsg, which carries no network details.
 */
package unnamed;

public interface NetChangeListener {
    void receiveNetChangeMsg();
}

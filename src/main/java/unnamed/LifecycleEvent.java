/*
 * Two lifecycle events, creation and destruction, named in lowercase.
 */
package unnamed;

public enum LifecycleEvent {
	oncreate,
	ondestroy
}

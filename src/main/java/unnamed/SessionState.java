/*
 * Session lifecycle states; AbstractSession begins in initialized.
 */
package unnamed;

public enum SessionState
{
	initialized, creating, created, authenticating, authenticated, closing, closed;
}

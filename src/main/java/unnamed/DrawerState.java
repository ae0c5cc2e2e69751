/*
 * Enumerates five drawer states: about to animate, animating, ready, tracking and flying.
 */
package unnamed;

public enum DrawerState {
	ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING;
}

package unnamed;

/**
 * A unit of work that SelroRixService hands to its TaskScheduler to run off the main thread.
 */
public abstract class BackgroundTask implements Runnable {
}

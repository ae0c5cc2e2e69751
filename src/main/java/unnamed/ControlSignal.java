package unnamed;

/**
 * Control signal.
 *
 */
enum ControlSignal {
    Positive, Negative, Fatal
}

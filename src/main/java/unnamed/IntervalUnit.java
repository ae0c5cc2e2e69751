/*
 * Units that the AppConfig interval getters convert from.
 */
package unnamed;

enum IntervalUnit {
    minute,
    hour
}

/*
 * Holds one package-visible Boolean flag that starts as false.
 */
package unnamed;

public final class FlagHolder
{
  Boolean flag = false;
}

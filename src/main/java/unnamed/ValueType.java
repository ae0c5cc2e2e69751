/*
 * Names the kinds a value can take: five scalar types, Array, Map, Undefine and Null.
 */
package unnamed;

public enum ValueType
{
  String, Long, Integer, Double, Boolean, Array, Map, Undefine, Null;
}

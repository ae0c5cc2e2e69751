/*
 * Failure kinds; handleResponse passes typeError for replies whose type attribute is error.
 */
package unnamed;

public enum FailureType
{
  fail, timeout, typeError;
}

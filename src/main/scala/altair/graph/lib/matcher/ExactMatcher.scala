/*
 * Matches only values equal, by ==, to the stored value a.
 */
package altair.graph.lib.matcher

private trait ExactMatcher[A] extends Matcher[A] {
  protected val a: A
  def matches[B <: A](b: B): Boolean = a == b
  override def toString = s"ExactMatcher($a)"
}

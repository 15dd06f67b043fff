/*
 * Matches integers strictly above a: with a = 3, 4 matches and 3 fails.
 */
package altair.graph.lib.matcher

private trait GreaterMatcher[A <: Int] extends Matcher[A] {
  protected val a: Int
  def matches[B <: A](b: B): Boolean = a < b
  override def toString = s"GreaterMatcher($a)"
}

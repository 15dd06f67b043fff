/*
 * A matcher whose matches returns true for every value, accepting everything.
 */
package altair.graph.lib.matcher

trait AnyMatcherLike[T] extends Matcher[T] {
	def matches[T1 <: T](t: T1) = true
  override def toString = "AnyMatcher"
}

/*
 * Builds integer matchers: ANY accepts all, EXACT tests equality, RANGE tests membership in a
 * Range, and grt tests strictly greater-than.
 */
package altair.graph.lib.matcher

trait IntMatcher extends Matcher[Int]

object IntMatcher {

  val ANY: IntMatcher = new IntMatcher with AnyMatcherLike[Int]

  def EXACT(i: Int): IntMatcher = new IntMatcher with ExactMatcher[Int] {
    protected val a = i
  }

  def RANGE(r: Range): IntMatcher = new IntMatcher {
    // Membership follows Range rules, so RANGE(1 until 4) matches 3 but not 4.
    def matches[B <: Int](b: B): Boolean = r contains b
    override val toString = s"IntMatcher.range($r)"
  }

  def grt(i: Int): IntMatcher = new IntMatcher with GreaterMatcher[Int] {
    override protected val a: Int = i
  }
}

package altair.graph.lib.matcher

private trait GreaterMatcher[A] extends Matcher[A] {
  protected val a: Int
  /**
   * Strictly greater: with a = 3, 4 matches but 3 does not.
   */
  def matches(b: Int): Boolean = a < b
  override def toString = s"GreaterMatcher($a)"
}

package altair.graph.lib.matcher

/**
 * a1 is a closure, so && builds and runs it only when a0 matches.
 */
private[lib] class AndMatcher[A](a0: Matcher[A], a1: () => Matcher[A])
    extends Matcher[A] {
  def matches[B <: A](x: B) = a0.matches(x) && a1().matches(x)
}

package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.Edge
import altair.graph.lib.matcher.IntMatcher

import GraphMatching._

object EdgeMatching {

  val ANY = AnyEdgeMatching

  def apply[T](e: Edge[NodeMatcher[T]]): EdgeMatching[T] = new SimpleEdgeMatching[T](e.tail.t, e.head.t, IntMatcher.ANY)
  /**
   * The first argument fills the tail slot and the second the head slot. The weight is
   * unconstrained.
   */
  def apply[T](t: NodeMatcher[T], h: NodeMatcher[T]): EdgeMatching[T] = new SimpleEdgeMatching[T](t, h, IntMatcher.ANY)
  def apply[T](t: NodeMatcher[T], h: NodeMatcher[T], w: IntMatcher): EdgeMatching[T] = new SimpleEdgeMatching[T](t, h, w)

}

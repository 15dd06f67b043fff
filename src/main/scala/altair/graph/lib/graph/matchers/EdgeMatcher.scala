/*
 * Factory methods that build `SimpleEdgeMatcher`s testing tail, head and weight, leaving the
 * weight unconstrained unless one is given. The parents helper puts `n` at the head and the
 * children helper puts it at the tail, each with any node at the other end; the incident helper
 * joins both with `or`.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.{Edge, Node}
import altair.graph.lib.matcher.IntMatcher
import altair.graph.lib.matcher.Matcher

import GraphMatching._

object EdgeMatcher {

  val ANY = AnyEdgeMatcher

  def apply[T](e: Edge[NodeMatcher[T]]): EdgeMatcher[T] = new SimpleEdgeMatcher[T](e.tail.t, e.head.t, IntMatcher.ANY)

  def apply[T](t: Matcher[Node[T]], h: Matcher[Node[T]]): EdgeMatcher[T] = new SimpleEdgeMatcher[T](t, h, IntMatcher.ANY)

  def apply[T](t: NodeMatcher[T], h: NodeMatcher[T], w: IntMatcher): EdgeMatcher[T] = new SimpleEdgeMatcher[T](t, h, w)

  def parentsEdgeMatching[T](n: NodeMatcher[T]): EdgeMatcher[T] = EdgeMatcher(AnyNodeMatching(), n)
  def childrenEdgeMatching[T](n: NodeMatcher[T]): EdgeMatcher[T] = EdgeMatcher(n, AnyNodeMatching())
  def incidentEdgeMatching[T](n: NodeMatcher[T]): EdgeMatcher[T] = parentsEdgeMatching(n) or childrenEdgeMatching(n)
}

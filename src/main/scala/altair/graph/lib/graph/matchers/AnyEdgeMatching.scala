/*
 * Pairs AnyMatcher over Edge[Any] with EdgeMatchingLike, where AnyEdgeMatcher uses
 * GraphMatching.EdgeMatcher instead.
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.Edge

// Matchers
import altair.graph.lib.matcher.AnyMatcher

case object AnyEdgeMatching extends AnyMatcher[Edge[Any]] with EdgeMatchingLike[Any]

/*
 * Declares a single stateless object that combines AnyMatcher with the GraphMatching edge-matcher
 * role for Edge[Any].
 */
package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.Edge

// Matchers
import altair.graph.lib.matcher.AnyMatcher

case object AnyEdgeMatcher extends AnyMatcher[Edge[Any]] with GraphMatching.EdgeMatcher[Any]

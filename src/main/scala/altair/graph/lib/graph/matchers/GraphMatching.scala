package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.GraphLike
import altair.graph.lib.matcher.Matcher

/**
 * A matching specification that can also list its matches within a graph.
 */
trait GraphMatching[T, U] extends Matcher[U] {

  def matchings(graph: GraphLike[T]): List[U]
}

object GraphMatching {

}

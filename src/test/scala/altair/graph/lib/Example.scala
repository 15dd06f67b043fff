/*
 * Builds a four-edge graph and prints its topological order. It then runs a replacer that finds
 * node 2 and puts node 20 in its place.
 */
package altair.graph.lib

import altair.graph.lib.graph._
import altair.graph.lib.graph.GraphImplicits._
import altair.graph.lib.matcher.{IntMatcher, Matcher}

/**
 * A short tour: sort a small graph, then replace node 2 with node 20.
 */
object Example {
  def main(args: Array[String]): Unit = {
    val g = Graph(List(1 ~> 2, 2 ~> 3, 1 ~> 3, 3 ~> 4))
    println("topological order: " + g.topoSort.mkString(", "))

    val replacer = new GraphReplacer[Int] {
      val matcher = SingletonGraph[Matcher[Int]](IntMatcher.EXACT(2))
      // Each edge into the found node becomes an edge into 20, and each edge out of it starts at
      // 20.
      def generateReplacement(found: GraphImplant[Int]) = GraphImplant(
        SingletonGraph(20),
        found.inEdges.map(e => e.tail.t ~> 20),
        found.outEdges.map(e => 20 ~> e.head.t))
    }
    println("after replacing 2 with 20: " + GraphFinder(g).findReplace(replacer).edges.mkString(", "))
  }
}

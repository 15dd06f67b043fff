/*
 * Checks that GraphFinder finds subgraphs that fit a matcher graph and reports the edges entering
 * and leaving each match. It also checks that replacement swaps a match for an implant, and that
 * it refuses implants whose outer edges reach different outside nodes. The shared graph g gives
 * node 2 three parents, one of them through the doubled edge 7 ~> 2.
 */
package altair.graph.lib

import altair.graph.lib.graph._
import altair.graph.lib.graph.GraphImplicits._
import altair.graph.lib.matcher._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class FinderTest {
  private val g = Graph(List(1 ~> 2, 1 ~> 3, 5 ~> 2, 5 ~> 6, 7 ~> 2, 7 ~> 2))
  private def edge(a: Matcher[Int], b: Matcher[Int]) = Edge[Matcher[Int]](a, b)
  /**
   * tree builds a query shaped as one unconstrained root with two children, matched by a and b.
   */
  private def tree(a: Matcher[Int], b: Matcher[Int]) =
    GraphFindQuery.fromMatcherGraph(Graph(List(edge(IntMatcher.ANY, a), edge(IntMatcher.ANY, b))))

  /** Puts node `value` in place of the node that `m` finds, rewiring its edges to it. */
  private def replaceWith(value: Int, m: Matcher[Int], keepIn: Boolean = true) = new GraphReplacer[Int] {
    val matcher = SingletonGraph(m)
    // With keepIn false the implant drops every incoming edge, so its outside neighbours no longer
    // agree with the match's.
    def generateReplacement(f: GraphImplant[Int]) = GraphImplant(SingletonGraph(value),
      if (keepIn) f.inEdges.map(e => e.tail.t ~> value) else Nil, f.outEdges.map(e => value ~> e.head.t))
  }

  @Test def findsSubgraphs(): Unit = {
    val one = GraphFinder(g).find(GraphFindQuery.fromMatcher(IntMatcher.EXACT(5))).map(_.found)
    // Node 5 has no parents in g, so its in-edge list is empty and both of its out-edges are
    // reported.
    assertEquals(List((List(Node(5)), Nil, List(5 ~> 2, 5 ~> 6))), one.map(f => (f.subGraph.nodes, f.inEdges, f.outEdges)))
    val path = GraphFindQuery.fromMatcherGraph(Graph(List(edge(IntMatcher.EXACT(1), IntMatcher.ANY))))
    val found = GraphFinder(g).find(path).map(_.found)
    // find returns one match here while findWithDuplicates returns both edges from 1. The in-edges
    // are the other edges into 2, with the doubled 7 ~> 2 listed twice, and 1 ~> 3 counts as an
    // out-edge.
    assertEquals(List((List(1 ~> 2), List(5 ~> 2, 7 ~> 2, 7 ~> 2), List(1 ~> 3))), found.map(f => (f.subGraph.edges, f.inEdges, f.outEdges)))
    assertEquals(List(List(1 ~> 2), List(1 ~> 3)), GraphFinder(g).findWithDuplicates(path).map(_.found.subGraph.edges))
    val rooted = GraphFinder(g).find(tree(IntMatcher.EXACT(2), IntMatcher.EXACT(3))).map(_.found)
    // Only root 1 has children 2 and 3; edges from 5 and 7 into child 2 become in-edges of the
    // match.
    assertEquals(List((List(1 ~> 2, 1 ~> 3), List(5 ~> 2, 7 ~> 2, 7 ~> 2))), rooted.map(f => (f.subGraph.edges, f.inEdges)))
    // a matcher below a child must match below that child too
    val x = IntMatcher.RANGE(0 to 10)
    val deep = GraphFindQuery.fromMatcherGraph(Graph(List(edge(IntMatcher.ANY, IntMatcher.EXACT(3)), edge(IntMatcher.ANY, x), edge(x, IntMatcher.EXACT(4)))))
    // Node 5 also has child 3 and a child 6 in range, but 6 has no edge to 4, so only the tree
    // rooted at 1 is expected.
    val deepFound = GraphFinder(Graph(List(1 ~> 2, 1 ~> 3, 2 ~> 4, 5 ~> 6, 5 ~> 3))).find(deep)
    assertEquals(List(List(1 ~> 2, 1 ~> 3, 2 ~> 4)), deepFound.map(_.found.subGraph.edges))
  }

  @Test def treeSearchSkipsNodesWithoutDistinctChildren(): Unit = {
    // 7 has two edges to 2 only, so every choice repeats a child
    val found = GraphFinder(g).find(tree(IntMatcher.EXACT(2), IntMatcher.RANGE(0 to 10)))
    // Root 1 pairs 2 with 3, and root 5 pairs 2 with 6, which lies in 0 to 10.
    assertEquals(List(List(1 ~> 2, 1 ~> 3), List(5 ~> 2, 5 ~> 6)), found.map(_.found.subGraph.edges))
  }

  @Test def findsAndReplaces(): Unit = {
    val chain = GraphBuilder(1, 2, 3)
    // Replacing the middle of 1 -> 2 -> 3 keeps both neighbours, now wired through 20.
    assertEquals(List(1 ~> 20, 20 ~> 3), GraphFinder(chain).findReplace(replaceWith(20, IntMatcher.EXACT(2))).edges)
    val both = GraphFinder(chain).findReplace(List(replaceWith(20, IntMatcher.EXACT(1)), replaceWith(20, IntMatcher.EXACT(3))))
    // Both ends become 20, so 1 ~> 2 turns into 20 ~> 2 and 2 ~> 3 into 2 ~> 20; the comparison is
    // by set, so order is not asserted.
    assertEquals(Set(20 ~> 2, 2 ~> 20), both.edges.toSet)
    // the second replacer finds the node the first one put in
    val chained = GraphFinder(chain).findReplace(List(replaceWith(20, IntMatcher.EXACT(2)), replaceWith(30, IntMatcher.EXACT(20))))
    assertEquals(List(1 ~> 30, 30 ~> 3), chained.edges)
    val f = GraphFinder(chain)
    val found = f.find(GraphFindQuery.fromMatcher(IntMatcher.EXACT(2))).head.found
    // replace also accepts a match taken from find, with the implant built by applying the
    // replacer to it directly.
    assertEquals(List(1 ~> 20, 20 ~> 3), f.replace(found, replaceWith(20, IntMatcher.EXACT(2))(found)).edges)
  }

  @Test def refusesReplacementsThatRewireTheOutside(): Unit = {
    val chain = GraphFinder(GraphBuilder(1, 2, 3))
    // Without the in-edge 1 ~> 2 the implant no longer reaches node 1, so an
    // IllegalArgumentException is expected.
    assertThrows(classOf[IllegalArgumentException], () => chain.findReplace(replaceWith(20, IntMatcher.EXACT(2), keepIn = false)))
    val found = GraphImplant(SingletonGraph(2), List(1 ~> 2), List(2 ~> 3))
    val elsewhere = GraphImplant(SingletonGraph(20), List(1 ~> 20), List(20 ~> 1))
    // The implant's out-edge goes back to 1 instead of 3, which changes the outside neighbour it
    // connects to.
    assertThrows(classOf[IllegalArgumentException], () => chain.replace(found, elsewhere))
  }

  @Test def replacesByNodeMap(): Unit = {
    // Replaceable subclasses Graph to reach replace, which takes a map from matched values to
    // replacement values.
    class Replaceable(es: List[Edge[Int]]) extends Graph[Int](es, Nil) {
      def swap(m: Graph[Int], a: Graph[Int], map: Map[Int, Int]) = replace(m, a, map)
    }
    val r = new Replaceable(List(1 ~> 2, 2 ~> 3, 3 ~> 4))
    // With 2 -> 7 and 3 -> 8, 1 ~> 2 becomes 1 ~> 7 and 3 ~> 4 becomes 8 ~> 4; the replacement's
    // own edge comes first.
    assertEquals(List(7 ~> 8, 1 ~> 7, 8 ~> 4), r.swap(Graph(List(2 ~> 3)), Graph(List(7 ~> 8)), Map(2 -> 7, 3 -> 8)).edges)
    // The map leaves out 3, so the call must throw.
    assertThrows(classOf[IllegalArgumentException], () => r.swap(Graph(List(2 ~> 3)), Graph(List(7 ~> 8)), Map(2 -> 7)))
  }
}

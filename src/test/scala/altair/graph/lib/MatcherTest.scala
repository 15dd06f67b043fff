/*
 * Checks value matchers and their logical operators, including when the right operand gets built.
 * It then checks the graph matchings that pick nodes, edges and walks out of a four-node graph.
 * The helper node(v) accepts only nodes holding v.
 */
package altair.graph.lib

import altair.graph.lib.graph._
import altair.graph.lib.graph.GraphImplicits._
import altair.graph.lib.graph.matchers._
import altair.graph.lib.matcher._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class MatcherTest {
  private def node(v: Int): Matcher[Node[Int]] = new Matcher[Node[Int]] {
    def matches[B <: Node[Int]](n: B) = n.t == v
  }
  private val g = Graph(List(1 ~> 2, 2 ~> 3, 3 ~> 4, 1 ~> 3))

  @Test def matchesValues(): Unit = {
    assertTrue(IntMatcher.ANY.matches(-7))
    assertEquals((true, false), (IntMatcher.EXACT(3).matches(3), IntMatcher.EXACT(3).matches(4)))
    assertTrue((IntMatcher.grt(1) && IntMatcher.RANGE(0 to 4)).matches(3))
    assertFalse((IntMatcher.grt(1) and IntMatcher.EXACT(0)).matches(3))
    assertTrue((IntMatcher.EXACT(1) || IntMatcher.EXACT(3)).matches(3))
    assertFalse((IntMatcher.EXACT(1) or IntMatcher.EXACT(3)).matches(2))
    // ^ is exclusive or: at 2 only grt(1) holds, while at 3 both do.
    assertEquals((true, false), ((IntMatcher.grt(1) ^ IntMatcher.grt(2)).matches(2), (IntMatcher.grt(1) xor IntMatcher.grt(2)).matches(3)))
    assertEquals((false, true), ((!IntMatcher.EXACT(3)).matches(3), IntMatcher.EXACT(3).not.matches(4)))
    assertEquals((true, false), (new TypeMatcher[Any, String].matches("x"), new TypeMatcher[Any, String].matches(1)))
  }

  @Test def rangeAndGreaterAtTheirBounds(): Unit = {
    // RANGE follows the given Range, so until leaves out 5 and to keeps it; grt is strict.
    assertEquals(List(false, true, true, false), List(0, 1, 4, 5).map(IntMatcher.RANGE(1 until 5).matches(_)))
    assertTrue(IntMatcher.RANGE(1 to 5).matches(5))
    assertEquals((false, true), (IntMatcher.grt(3).matches(3), IntMatcher.grt(3).matches(4)))
  }

  @Test def andOrShortCircuit(): Unit = {
    // built counts how many times a right operand is built.
    var built = 0
    def counted = { built += 1; IntMatcher.ANY }
    (IntMatcher.EXACT(1) and counted).matches(2)
    (IntMatcher.EXACT(1) || counted).matches(1)
    // The left side decides both results here (EXACT(1) fails for and, holds for ||), so neither
    // right operand is built.
    assertEquals(0, built)
    (IntMatcher.EXACT(1) && counted).matches(1)
    (IntMatcher.EXACT(1) or counted).matches(2)
    // When the left side does not decide, each operator builds its right operand once, giving 2.
    assertEquals(2, built)
  }

  @Test def matchesNodesEdgesAndWalks(): Unit = {
    assertEquals(g.nodes, g.matchingNodes(AnyNodeMatching()))
    // Each match yields a one-node graph, in node order.
    assertEquals(List(List(Node(1)), List(Node(2))), g.matchingNodeGraphs(AnyNodeMatching[Int]()).take(2).map(_.nodes))
    assertEquals(List(1 ~> 3), g.matchingEdges(EdgeMatching[Int](node(1), node(3))))
    // Both edges into 3 match, in edge order.
    assertEquals(List(List(2 ~> 3), List(1 ~> 3)), g.matchingEdgeGraphs(EdgeMatching[Int](AnyNodeMatching[Int](), node(3))).map(_.edges))
    // EdgeMatching.ANY also accepts the self-loop 5 -> 5.
    assertEquals(List(1 ~> 2, 5 ~> 5), Graph[Any](List(1 ~> 2, 5 ~> 5)).matchingEdges(EdgeMatching.ANY))
    assertEquals(List(3 ~> 4), g.edges.filter(EdgeMatcher.childrenEdgeMatching[Int](node(3)).matches(_)))
    assertEquals(List(2 ~> 3, 1 ~> 3), g.edges.filter(EdgeMatcher.parentsEdgeMatching[Int](node(3)).matches(_)))
    // Incident matching accepts edges with 3 at either end.
    assertEquals(List(2 ~> 3, 3 ~> 4, 1 ~> 3), g.edges.filter(EdgeMatcher.incidentEdgeMatching[Int](node(3)).matches(_)))
    assertTrue(EdgeMatcher[Int](node(1), node(3), IntMatcher.grt(1)).matches((1 ~> 3) % 2))
    // The third matcher checks the weight: 2 passes grt(1), but the plain edge's 1 fails.
    assertFalse(EdgeMatcher[Int](node(1), node(3), IntMatcher.grt(1)).matches(1 ~> 3))
    val twoSteps = new GraphMatching[Int, Walk[Int]] {
      def matches[B <: Walk[Int]](w: B) = w.edges.size == 2
      // matchings extends every edge with each edge leaving its head, giving the two-edge walks.
      def matchings(gl: GraphLike[Int]) = gl.edges.flatMap(e => gl.outEdges(e.head).map(Walk(e, _)))
    }
    // 3 -> 4 has no following edge, so three walks result.
    assertEquals(List(List(1, 2, 3), List(2, 3, 4), List(1, 3, 4)), g.matchingWalks(twoSteps).map(_.values))
    assertEquals(List(2 ~> 3, 3 ~> 4), g.matchingWalkGraphs(twoSteps)(1).edges)
  }

  @Test def edgeOfNodeMatchersKeepsItsDirection(): Unit = {
    val m = Edge(node(1), node(2))
    // An edge of node matchers keeps its direction, so 2 -> 1 fails.
    assertEquals((true, false), (EdgeMatcher[Int](m).matches(1 ~> 2), EdgeMatcher[Int](m).matches(2 ~> 1)))
    assertEquals(List(1 ~> 2), Graph(List(1 ~> 2, 2 ~> 1)).matchingEdges(EdgeMatching(m)))
  }
}

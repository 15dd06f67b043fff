/*
 * Implicit conversions that add ~> edge syntax to any value, node and neighbour queries to edge
 * lists, and + for joining two edges into a Graph.
 */
package altair.graph.lib.graph

object GraphImplicits {

  type IntGraph = Graph[Int]
  type IntEdge = Edge[Int]

  class AnyTyped[T](t: T) {
    def ~>(b: T) = Edge(t, b)
    def ~~>[T0](b: T0) = Edge(t, b)
  }

  implicit def nodeFromT[T <: Any](a: T) = new AnyTyped(a)

  implicit def edgeList[T](edges: List[Edge[T]]) = new {
    // Each edge adds its tail and then its head, and distinct keeps the first occurrence of each
    // node.
    def toNodes: List[Node[T]] = edges.flatMap(e => List(e.tail, e.head)).distinct

    def neighbors(others: List[Edge[T]]): List[Edge[T]] = {
      edges filter (e => others.exists(e.isNeighbor(_)))
    }
  }
  
  implicit def EdgeCombiner[T](edge: Edge[T])= new {
    def +(e: Edge[T]) = Graph[T]() + edge + e
  }

}

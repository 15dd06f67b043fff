package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.{ Edge, Graph, GraphAlg, Node }

trait GraphReplace[T] extends GraphAlg[T] {
  self: Graph[T] =>

  /**
   * implements graph replacement for this graph
   * replace graph with provided other graph
   * graph being replaced must be a subgraph of this graph
   */
  protected def replace[K <: T, V <: T](
    matched: Graph[T],
    alter: Graph[T],
    vmap: Map[K, V]
  ): Graph[T] = {
    require(
      matched.subgraphOf(this),
      "matched graph must be a subgraph of this graph"
    )
    require(matched.isConnected, "matched graph must be connected")
    require(alter.isConnected, "alter graph must be connected")

    val map = vmap.map({
      case (k: K, v: V) => Node[T](k) -> Node[T](v)
    })
    val mapValuesSet = map.values.toSet
    require(
      mapValuesSet.subsetOf(alter.nodesSet),
      "map values should be of alter subgraph. alter nodes: " + alter.nodesSet + ", map values: " + mapValuesSet
    )

    //cutset of matched graph
    val matchedComplement = edges.diff(matched.edges) //ALL edges not matched
    // Cut edges touch the matched graph but are not part of it, so they must be reattached to the
    // alter graph.
    val (cutEdges, unmatchedEdges) =
      matchedComplement.partition(e => e.incident(matched.nodes))
    val matchedCutNodes =
      matched.nodesSet.filter(n => cutEdges.exists(_.incident(n)))

    // Only keys with a parent here count, and they must be exactly the matched cut nodes.
    val mapKeySet = map.keySet.filter(
      n => parents(n).size > 0
    ) //nodes with at least one parent in this graph
    require(
      mapKeySet == matchedCutNodes,
      "map keys should be mapped to matched nodes"
    )

    // An endpoint not in the map keeps its node, so x->m with m mapped to a becomes x->a.
    val alterCutEdges = cutEdges.map(
      e =>
        Edge[T](
          map.getOrElse(e.tail, e.tail).t,
          map.getOrElse(e.head, e.head).t
        )
    )
    // Matched edges are left out here, which removes the matched graph from the result.
    val es = unmatchedEdges ++ alter.edges ++ alterCutEdges
    Graph(es)
  }
}

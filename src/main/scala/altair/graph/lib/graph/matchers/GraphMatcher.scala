package altair.graph.lib.graph.matchers

import altair.graph.lib.graph.{ Edge, Graph, GraphAlg, Node }

trait GraphMatcher[T] extends GraphAlg[T] {
  // The self-type makes every instance a Graph, so `this` can be handed to a matching as the graph
  // to search.
  self: Graph[T] =>

  /**
   * Find nodes in a graph that match a specification
   * @param m the matching specification
   * @return list of nodes from this graph that match
   */
  def matchingNodes(m: GraphMatching[T, Node[T]]): List[Node[T]] = {
    m.matchings(this)
  }

  /**
   * Find nodes in a graph that match a specification
   * @param m the matching specification
   * @return list of graphs containing matching nodes
   */
  def matchingNodeGraphs(m: GraphMatching[T, Node[T]]): List[Graph[T]] = {
    // A lone node has no edge to carry it, so it is passed as the graph's only node with no edges.
    m.matchings(this).map(n => Graph[T](List(), List(n)))
  }

  /**
   * Find edges in a graph that match a specification
   * @param m the matching specification
   * @return list of edges from this graph that match
   */
  def matchingEdges(m: GraphMatching[T, Edge[T]]): List[Edge[T]] = {
    m.matchings(this)
  }

  /**
   * Find edges in a graph that match a specification
   * @param m the matching specification
   * @return list of graphs containing matching edges
   */
  def matchingEdgeGraphs(m: GraphMatching[T, Edge[T]]): List[Graph[T]] = {
    // Each matching edge becomes its own one-edge graph.
    m.matchings(this).map(e => Graph(List(e)))
  }

  /**
   * Find walks in a graph that match a specification
   * @param m the matching specification
   * @return list of walks from this graph that match
   */
  def matchingWalks(m: GraphMatching[T, Walk[T]]): List[Walk[T]] = {
    m.matchings(this)
  }

  /**
   * Find walks in a graph that match a specification
   * @param m the matching specification
   * @return list of graphs containing matching walks
   */
  def matchingWalkGraphs(m: GraphMatching[T, Walk[T]]): List[Graph[T]] = {
    // Only the walk's edges are passed on to build each graph.
    m.matchings(this).map(w => Graph(w.edges))
  }

}

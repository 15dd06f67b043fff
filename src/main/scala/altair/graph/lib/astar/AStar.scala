package altair.graph.lib.astar

object AStar {

  trait AStarGraph[T] {
    val source: T
    val target: T
    def weight(n: T): Int
    def expand(n: T): IndexedSeq[T]
    def isPivot(n: T): Boolean
  }

  case class AStarFunctions[T](
      accumulate: (Int, Int) => Int,
      ordering: Ordering[Int],
      estimate: T => Int)

  /** Find an optimum route on a graph using A* algorithm, given a halting condition and
    * specific functions for tailoring the execution.
    */
  def astar[T](graph: AStarGraph[T], halt: () => Boolean)(
    functions: AStarFunctions[T]
  ): Option[(Int, IndexedSeq[T])] = {
    // costs and routes are maps so can not have more than one entry for every node
    val source = graph.source
    val target = graph.target
    val accumulate = functions.accumulate
    val ordering = functions.ordering
    val front = scala.collection.mutable.LinkedHashSet[T]()
    val costs = scala.collection.mutable.Map[T, Int]()
    val routes = scala.collection.mutable.Map[T, IndexedSeq[T]]()
    val visited = scala.collection.mutable.HashSet[T]()
    def frontExpand(n: T, cost: Int, route: IndexedSeq[T]) = {
      front += n
      costs(n) = cost
      routes(n) = route
    }
    def frontClear() = {
      front.clear()
      costs.clear()
      routes.clear()
      visited.clear()
    }
    def frontRemove(n: T) = { front -= n; costs -= n; routes -= n; visited += n }
    // The source's own weight counts toward every route cost.
    frontExpand(source, graph.weight(source), IndexedSeq(source))
    while (!halt() && front.nonEmpty) {
      // pick the cheapest estimated node; ties go to the longer route
      val chosen =
        front
          .minBy(n => (accumulate(costs(n), functions.estimate(n)), routes(n).size))(
            Ordering.Tuple2(ordering, Ordering.Int.reverse)
          )
      val nCost = costs(chosen)
      val nRoute = routes(chosen)
      if (chosen == target) {
        return Some((nCost, nRoute.reverse))
      }
      if (graph.isPivot(chosen)) {
        // Crossing a pivot discards the whole front, costs and visited set, so the search restarts
        // from this node and may revisit earlier nodes.
        frontClear()
      }
      frontRemove(chosen)
      for (n <- graph.expand(chosen).filterNot(visited.contains)) {
        val cost = accumulate(nCost, graph.weight(n))
        // The && short-circuit reads costs(n) only for nodes already in the front, where an entry
        // exists.
        if (!(front contains n) || ordering.lt(cost, costs(n))) {
          // Routes are stored newest-first, so source→a→b is kept as (b, a, source) and reversed
          // on return.
          frontExpand(n, cost, IndexedSeq(n) ++ nRoute)
        }
      }
    }
    return None
  }

}

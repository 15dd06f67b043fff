package altair.graph.lib.graph.matchers

import altair.graph.lib.graph._

abstract case class Walk[+T] () extends EdgeContainer[T] {
	val head: Edge[T]
	val tail: Walk[T]
	
	lazy val edges: List[Edge[T]] = head :: tail.edges
	
	/**
	 * Start node, then each edge's end, so n edges give n+1 nodes.
	 */
	override lazy val nodes: List[Node[T]] = head.tail :: edges.map(_.head)
	
	lazy val values: List[T] = head.tail.t :: edges.map(_.head.t)
	
	def ::[T](e: Edge[T]): Walk[Any] = Walk(e, this)
	
	override def toString = "Walk(" + nodes.mkString(" ~> ") + ")"
}

object Walk {
	def apply[T](): Walk[T] = EmptyWalk
	
	def apply[T](e: Edge[T], t: Walk[T]): Walk[T] = new Walk[T] {
		// the edge must end where the rest of the walk starts
		require((t eq EmptyWalk) || e.head == t.head.tail, "Walk must be connected, head=" + e + ", tail starts with: " + t.head)
		
		val head = e
		val tail = t
	}
	
	def apply[T](e: Edge[T]): Walk[T] = Walk(e, EmptyWalk)
	
	def apply[T](es: Edge[T]*): Walk[T] = Walk(List(es: _*))
	
	def apply[T](es: List[Edge[T]]): Walk[T] = es match {
		case Nil => EmptyWalk
		case e :: Nil => Walk(e)
		case e :: t => Walk(e, Walk(t))
	}
	
	// builds the walk that goes through the nodes, in the order given in argument 
	def fromNodes[T](es: Node[T]*): Walk[T] = fromNodes(List(es: _*))
	
	// builds the walk that goes through the nodes, in the order given in argument 
	def fromNodes[T](ns: List[Node[T]]): Walk[T] = {
		val es = ns.sliding(2).collect{
			case List(tl, hd) => Edge(tl.t, hd.t)
		}.toList
		
		// Fewer than two nodes give no edges and so the empty walk.
		Walk(es)
	}
}
	
object EmptyWalk extends Walk[Nothing] {
	/**
	 * Lazy so creating EmptyWalk doesn't throw; only reading head or tail does.
	 */
	lazy val head = throw new NoSuchElementException("head of empty Walk")
	lazy val tail = throw new UnsupportedOperationException("tail of empty Walk")
	
	/**
	 * Overridden so the empty walk's edges and nodes never touch head or tail.
	 */
	override lazy val edges = Nil
	override lazy val nodes = Nil
}

/*
 * Defines directed weighted edges between Node-wrapped values, with tests for adjacency, reversal
 * and incidence, plus MetaEdge, whose extra meta value takes part in equality and hashing.
 */
package altair.graph.lib.graph

object Edge {
  val DEFAULT_WEIGHT = 1
  def apply[T](tail: T, head: T): Edge[T] = new Edge(Node(tail), Node(head), DEFAULT_WEIGHT)
  def apply[T](tail: T, head: T, weight: Int): Edge[T] = new Edge(Node(tail), Node(head), weight)
}

case class Edge[+T](tail: Node[T], head: Node[T], weight: Int) {
  def isNeighbor[T1 >: T](e: Edge[T1]): Boolean = {
    // An edge equal to this one is not its own neighbor; otherwise any shared endpoint counts,
    // whatever the direction.
    if (this equals e) false
    else {
      if (tail == e.tail) true
      else if (head == e.head) true
      else if (tail == e.head) true
      else if (head == e.tail) true
      else false
    }
  }

  def isReverse[T1 >: T](e: Edge[T1]): Boolean = {
    // Weights must match too, so a~>b % 1 is not the reverse of b~>a % 2.
    if (tail == e.head && head == e.tail && weight == e.weight) true
    else false
  }

  def isParent[T1 >: T](e: Edge[T1]): Boolean = {
    tail == e.head
  }

  def isChild[T1 >: T](e: Edge[T1]): Boolean = {
    e.tail == head
  }

  def isSame[T1 >: T](e: Edge[T1]): Boolean = {
    if (tail == e.tail && head == e.head && weight == e.weight) true
    else false
  }

  def incident[T1 >: T](n: Node[T1]): Boolean = {
    if (head == n) true
    else if (tail == n) true
    else false
  }

  def incident[T1 >: T](ns: List[Node[T1]]): Boolean = {
    // True when any node in ns is the head or tail; an empty list gives false.
    if (!ns.forall(n => head != n && tail != n)) true
    else false
  }

  /**
   * Builds a plain Edge, so on a MetaEdge the meta value is dropped.
   */
  def %(w: Int): Edge[T] = {
    Edge[T](tail,head,w)
  }

  def toNodes: List[Node[T]] = {
    List(tail,head)
  }

  /* aliases of tail and head */
  val source = tail
  val target = head

  override def toString = s"${tail.t.toString}~>${head.t.toString} % ${weight}"
}

object MetaEdge extends Serializable {
  def apply[T,M](tail: T, head:T, weight: Int,meta: M) = new MetaEdge[T,M](Node(tail), Node(head), weight, meta)
  def apply[T,M](tail: Node[T], head:Node[T], weight: Int,meta: M) = new MetaEdge[T,M](tail, head, weight, meta)
  def unapply[T, M](e: MetaEdge[T, M]):Some[(Node[T],Node[T], Int, M)] = Some((e.tail, e.head, e.weight, e.meta))
}

class MetaEdge[T, M](tail: Node[T], head: Node[T], weight: Int, val meta: M) extends Edge[T](tail, head, weight) {
  override def toString = s"${tail.t}~>${head.t} % ${weight} (${meta})"
  override def canEqual(other: Any): Boolean = other.isInstanceOf[MetaEdge[T,M]]

  override def equals(other: Any): Boolean = other match {
    // A plain Edge never equals a MetaEdge, because canEqual here only accepts MetaEdges.
    case that: MetaEdge[T,M] => super.equals(that) && (that canEqual this) && meta == that.meta
    case _ => false
  }

  override def hashCode(): Int = {
    val prime = 41
    // Mixes the meta hash into the edge hash, so edges that differ only in meta usually hash
    // apart.
    prime * super.hashCode() + meta.hashCode
  }


}

/*
 * Enumerates every combination of indices like a counter whose digit i has base maxIndices(i), and
 * turns each combination into a tuple of elements.
 */
package altair.graph.lib.graph

//easy to understand as max indices is a kind of base
class Indexer(maxIndices: IndexedSeq[Int]) {
  private var allIndices: collection.mutable.IndexedSeq[Int] = null
  private var _hasNext: Boolean = true
  def curr() = allIndices

  /**
   * Returns the combination from before the step, starting from all zeros; bases (2,3) yield
   * (0,0),(1,0),(0,1),(1,1),(0,2),(1,2), then hasNext turns false.
   */
  def inc(): IndexedSeq[Int] = {
    require(hasNext, "no more indices permutations")
    if (allIndices == null)
      allIndices = collection.mutable.IndexedSeq.fill(maxIndices.size)(0)
    val curr = allIndices.toIndexedSeq
    //inc indices
    def incIndices(allIndices: collection.mutable.IndexedSeq[Int], maxIndices: IndexedSeq[Int]): Boolean = {
      var i = 0
      allIndices(i) = allIndices(i) + 1
      while (i < maxIndices.size && allIndices(i) >= maxIndices(i)) {
        allIndices(i) = 0
        i = i + 1
        if (i < maxIndices.size) {
          allIndices(i) = allIndices(i) + 1
        }
      }
      return (i != maxIndices.size)
    }

    _hasNext = incIndices(allIndices, maxIndices)
    curr
  }

  def hasNext = _hasNext
}

class ElementIndexer[T](tss: IndexedSeq[IndexedSeq[T]]) {
  val indexer = new Indexer(tss.map(_.size))

  def hasNext(): Boolean = indexer.hasNext

  /**
   * Picks ts(i) from each sequence, giving one tuple of the cartesian product.
   */
  def inc(): IndexedSeq[T] = {
    val indices = indexer.inc()
    tss.zip(indices).map { case (ts, i) => ts(i) }
  }
}

/*
 * Builds a standalone HTML page that draws a graph with the vis network library. The `apply`
 * overload with four arguments places the script fragment from `toVisjsGraphCode` inside a fixed
 * page with a top-down hierarchical layout. The shorter overloads fill in constant empty groups
 * and tooltips, or `toString` labels. `toVisjsGraphCode` numbers nodes by their position in the
 * topological sort and writes nodes and edges in that order. It then adds a legend of one extra
 * node per distinct group, chained together by edges.
 */
package altair.graph.lib.graph

object VisjsUtil {

  private def toVisjsGraphCode[T](g: Graph[T], id: Node[T] => String, group: Node[T] => String, tooltip: Node[T] => String): String = {
    // The node ids come from this order, so lower ids sit earlier in the topological sort.
    val topo = g.topoSortDfs
    // Maps each node to its index in `topo`; for example, the first sorted node gets id 0.
    val node2id: Map[Node[T], Int] = topo.zipWithIndex.map {
      case (n, i) =>
        (n, i)
    }.toMap

    // Text goes inside single-quoted script strings, so backslashes, quotes and line breaks are escaped.
    def js(text: String) = text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    val nodes = topo.map { n =>
      // The group is written as the group string's `hashCode`, so nodes with equal group strings
      // share a vis group and styling. Labels and titles go through `js`.
      s"        {id: ${node2id(n)}, label: '${js(id(n))}', group: ${group(n).hashCode()}, title: '${js(tooltip(n))}'}"
    }.mkString(",\n")

    // Distinct group values in the order they first appear in `g.nodes`.
    val legend = g.nodes.map(group).distinct

    // Legend ids start here so they stay apart from node ids 0..n-1 while the graph has fewer than
    // 100000 nodes.
    val legendBaseId = 100000
    val legendGroups = g.nodes.groupBy(group)
    // The lookup always finds the group, because every kind passed in comes from the same nodes'
    // groups.
    def legendTooltip(kind: String) = legendGroups(kind).size
    val legendNodes = legend.zipWithIndex.map {
      case (d, i) =>
        // For example, group "op" holding 3 nodes at legend index 0 gives id 100000, label 'op
        // (3)' and the same hash group as its instances.
        s"        {id: ${i + legendBaseId}, label: '${js(d)} (${legendTooltip(d)})', group: ${d.hashCode()}, title: '${legendTooltip(d)} instances of this kind'}"
    }.mkString(",\n")

    // Order by ids (topologically sorted)
    def weight(e: Edge[T]) = node2id(e.tail)
    // `sortWith` is stable, so edges with the same tail keep their order from `g.edges`.
    val topoEdges = g.edges.sortWith((e0, e1) => weight(e0) < weight(e1))
    val edges = topoEdges.map { e => s"        {from: ${node2id(e.tail)}, to: ${node2id(e.head)}}" }.mkString(",\n")
    // Links consecutive legend ids pairwise, starting at the base: 100000→100001, then
    // 100001→100002, and so on; a single legend node gets no edge.
    val legendEdges = ((legendBaseId until (legendBaseId + legend.size)).sliding(2).collect {
      // A single legend id gives one window of size 1, which this pattern does not match, so
      // `collect` drops it.
      case Seq(from, to) => s"        {from: ${from}, to: ${to}}"
    }).mkString(",\n")

    // Defines the global vis DataSets `nodes` and `edges`, which the page script in `apply` passes
    // to `vis.Network`; `stripMargin` removes the leading bars.
    s"""
        |    // Auto-generated code, create an array of nodes
        |    var nodes = new vis.DataSet([
        |$nodes,
        |$legendNodes    
        |    ]);
        |
        |    // Auto-generated code, create an edges array
        |    var edges = new vis.DataSet([
        |$edges,
        |$legendEdges
        |    ]);""".stripMargin
  }

  /**
   * Returns the whole page as a string and writes nothing. The network fills the fixed-size
   * `mynetwork` div, and edges get arrows at their head end.
   */
  def apply[T](g: Graph[T], id: Node[T] => String, group: Node[T] => String, tooltip: Node[T] => String): String = {
    s"""
        |<html>
        |<head>
        |    <script type="text/javascript" src="https://cdnjs.cloudflare.com/ajax/libs/vis/4.21.0/vis.min.js"></script>
        |    <link href="https://cdnjs.cloudflare.com/ajax/libs/vis/4.21.0/vis.min.css" rel="stylesheet" type="text/css" />
        |
        |    <style type="text/css">
        |        #mynetwork {
        |            width: 1500px;
        |            height: 900px;
        |            border: 3px solid lightgray;
        |        }
        |    </style>
        |</head>
        |<body>
        |<div id="mynetwork"></div>
        |
        |<script type="text/javascript">
        |    ${toVisjsGraphCode(g, id, group, tooltip)}
        |  
        |    // create a network
        |    var container = document.getElementById('mynetwork');
        |
        |    // provide the data in the vis format
        |    var data = {
        |        nodes: nodes,
        |        edges: edges
        |    };
        |    
        |    var options = {
        |         autoResize: true,
        |         height: '100%',
        |         width: '100%',
        |         layout: {
        |           improvedLayout: true,
        |           hierarchical: {
        |            enabled: true,
        |            levelSeparation: 240,
        |            nodeSpacing: 250,
        |            blockShifting: true,
        |            edgeMinimization: true,
        |            parentCentralization: true,
        |            direction: 'UD',        // UD, DU, LR, RL
        |            sortMethod: 'directed'   // hubsize, directed
        |          }
        |        }, 
        |        physics: {
        |     	 	enabled: true,
        |     	 	repulsion: {
        |     	 	  centralGravity: 0.2,
        |     	 	  springLength: 200,
        |     	 	  springConstant: 0.05,
        |     	 	  nodeDistance: 100,
        |     	 	  damping: 0.08
        |     	 	},
        |     	 	hierarchicalRepulsion: {
        |     	 	  centralGravity: 0.0,
        |     	 	  springLength: 100,
        |     	 	  springConstant: 0.01,
        |     	 	  nodeDistance: 190,
        |     	 	  damping: 0.08
        |     	 	}
        |     	 },
        |        nodes: {
        |             fixed: false,
        |                scaling: {
        |                    label: true
        |                  },
        |            size: 38,
        |            font: {
        |                size: 18
        |            },
        |            borderWidth: 2,
        |            shadow:true
        |        },
        |        smooth: {
        |            enabled: true,
        |            type: "dynamic",
        |            roundness: 0.5
        |        },
        |        edges: {
        |            arrows: {
        |               to: {enabled: true, scaleFactor:1, type:'arrow'},
        |            },
        |            width: 3,
        |            shadow:true
        |        },
        |        interaction: {
        |          dragNodes:true,
        |          dragView: true,
        |          hideEdgesOnDrag: false,
        |          hideNodesOnDrag: false,
        |          hover: true,
        |          hoverConnectedEdges: true,
        |          keyboard: {
        |            enabled: false,
        |            speed: {x: 10, y: 10, zoom: 0.02},
        |            bindToWindow: true
        |          },
        |          multiselect: false,
        |          navigationButtons: false,
        |          selectable: true,
        |          selectConnectedEdges: true,
        |          tooltipDelay: 200,
        |          zoomView: true
        |        }
        |    };
        |    network = new vis.Network(container, data, options);
        |</script>
        |</body>
        |</html>
        |""".stripMargin
  }

  /**
   * Every node gets the same group, so the legend shows a single node with the total node count
   * and no legend edges.
   */
  def apply[T](g: Graph[T], id: Node[T] => String): String = apply(g, id, (_: Node[T]) => "", (_: Node[T]) => "")

  /**
   * Each node is labelled with its own `toString`.
   */
  def apply[T](g: Graph[T]): String = apply(g, (_: Node[T]).toString)

}

package altair.graph.lib.graph.matchers

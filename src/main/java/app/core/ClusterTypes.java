/*
 * Data holders for Clustering: Node is a leaf or a merge with its distance, leaf count, id and
 * children, and Workspace bundles the arrays that cluster shares with its distance updater.
 */
package app.core;

import java.nio.DoubleBuffer;

public class ClusterTypes {
    public static class Node {
        public double distance;
        public int count;
        public int id;
        public Node left;
        public Node right;
    }

    public static class Workspace {
        public int size;
        public ClusterTypes.Node[] nodes;
        public int[] order;
        public double[] work;
        public double[] scratch;
        public DoubleBuffer[] buffers;
        public int[] positions;
        public double[] input;
        public int step;
    }
}

/*
 * Supplies the single-linkage update for Clustering.cluster: the merged cluster's distance to each
 * other active cluster is the smaller of its two members' distances. These are written to
 * workspace.scratch in ascending position order, which the caller relies on when storing the new
 * column.
 */
package app.core;

import java.nio.DoubleBuffer;

public class MinDistanceUpdater {
    public static MinDistanceUpdater.Updater minDistanceUpdater = new MinDistanceUpdater.Updater() {
        @Override
        public void update(ClusterTypes.Workspace workspace, int left, int right, int remaining, int count) {
            DoubleBuffer[] buffers = workspace.buffers;
            double[] scratch = workspace.scratch;

            int scratchIndex = 0;

            for (int i = 0; i < left; ++i) {
                scratch[scratchIndex] = Math.min(buffers[i].get(left - i - 1), buffers[i].get(right - i - 1));
                ++scratchIndex;
            }

            for (int i = left + 1; i < right; ++i) {
                // For a cluster between the pair, the distance to left is in row left and the
                // distance to right is in that cluster's own row.
                scratch[scratchIndex] = Math.min(buffers[left].get(i - left - 1), buffers[i].get(right - i - 1));
                ++scratchIndex;
            }

            for (int i = right + 1; i < remaining; ++i) {
                scratch[scratchIndex] = Math.min(buffers[left].get(i - left - 1), buffers[right].get(i - right - 1));
                ++scratchIndex;
            }
        }
    };

    public interface Updater {
        void update(ClusterTypes.Workspace workspace, int left, int right, int remaining, int count);
    }
}

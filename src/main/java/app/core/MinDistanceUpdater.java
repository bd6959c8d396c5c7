package app.core;

import java.nio.DoubleBuffer;

public class MinDistanceUpdater {
    public static MinDistanceUpdater.Updater minDistanceUpdater = new MinDistanceUpdater.Updater() {
        @Override
        public void update(ClusterTypes.Workspace workspace, int need, int other, int exclude, int subThreads) {
            DoubleBuffer[] buffers = workspace.buffers;
            double[] scratch = workspace.scratch;

            int scratchIndex = 0;

            for (int i = 0; i < need; ++i) {
                scratch[scratchIndex] = Math.min(buffers[i].get(need - i - 1), buffers[i].get(other - i - 1));
                ++scratchIndex;
            }

            for (int i = need + 1; i < other; ++i) {
                scratch[scratchIndex] = Math.min(buffers[need].get(i - need - 1), buffers[i].get(other - i - 1));
                ++scratchIndex;
            }

            for (int i = other + 1; i < exclude; ++i) {
                scratch[scratchIndex] = Math.min(buffers[need].get(i - need - 1), buffers[other].get(i - other - 1));
                ++scratchIndex;
            }
        }
    };

    public interface Updater {
        void update(ClusterTypes.Workspace workspace, int left, int right, int size, int count);
    }
}

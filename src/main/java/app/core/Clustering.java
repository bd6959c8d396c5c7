/*
 * Agglomerative clustering over a condensed distance array, plus walks over the merge table it
 * produces. cluster repeatedly merges the closest active pair and records left id, right id,
 * distance and size. It asks the updater for the new cluster's distances, then compacts rows and
 * appends that cluster last. Leaves have ids 0 to count - 1, and the merge at step s gets id count
 * + s. The other methods walk this tree depth first with an explicit stack and two bitsets that
 * mark which children of each link were already entered.
 */
package app.core;

import java.nio.DoubleBuffer;

public class Clustering {
    /**
     * input holds the n(n-1)/2 pair distances row by row, (0,1), (0,2), ..., (1,2), ...;
     * mergeTable needs 4 × (size - 1) slots.
     */
    public static int cluster(double[] input, double[] mergeTable, int size, MinDistanceUpdater.Updater updater, int threads) {
        ClusterTypes.Workspace workspace = new ClusterTypes.Workspace();
        int count = size;

        ClusterTypes.Node[] nodes = new ClusterTypes.Node[count * 2 - 1];
        int[] order = new int[count];
        double[] work = new double[BitMath.triangularNumber(count)];
        double[] scratch = new double[count];
        DoubleBuffer[] buffers = new DoubleBuffer[count];
        int[] positions = new int[count];

        System.arraycopy(input, 0, work, 0, input.length);
        workspace.size = count;
        workspace.nodes = nodes;
        workspace.order = order;
        workspace.work = work;
        workspace.scratch = scratch;
        workspace.buffers = buffers;
        workspace.positions = positions;
        workspace.input = input;

        for (int i = 0; i < count; ++i) {
            order[i] = i;
            nodes[i] = new ClusterTypes.Node();
            nodes[i].left = null;
            nodes[i].right = null;
            nodes[i].id = i;
            nodes[i].count = 1;
            nodes[i].distance = 0.0d;
            positions[i] = count - 1 - i;
        }

        // buffers[i] views row i of work: the distances from active cluster i to clusters i + 1
        // onward, with pair (i, j) at index j - i - 1. Each slice starts where the previous row's
        // entries end, so for size 4 the offsets are 0, 3, 5 and 6.
        DoubleBuffer buffer = DoubleBuffer.wrap(work);
        buffers[0] = buffer.slice();
        for (int i = 1; i < count; ++i) {
            buffers[i - 1].mark();
            buffers[i - 1].position(count - i);
            buffers[i] = buffers[i - 1].slice();
            buffers[i - 1].reset();
        }

        int step = 0;
        int nodeIndex = count;

        while (step < count - 1) {
            workspace.step = nodeIndex;
            int remaining = count - step;
            int working = BitMath.triangularNumber(remaining);
            double min = work[0];
            int minLeft = 0;
            int minRight = 1;

            // Scans every active pair; because of <=, a tie goes to the pair found last. Example
            // for size 3 with d(0,1) = 2, d(0,2) = 5 and d(1,2) = 1: pair (1, 2) wins at 1,
            // becomes node 3 and gives merge row [1, 2, 1, 2].
            for (int i = 0; i < remaining - 1; ++i) {
                int offset = buffers[i].arrayOffset();
                for (int j = i + 1; j < remaining; ++j) {
                    if (work[offset] <= min) {
                        min = work[offset];
                        minLeft = i;
                        minRight = j;
                    }
                    ++offset;
                }
            }

            if (nodes[nodeIndex] == null) {
                nodes[nodeIndex] = new ClusterTypes.Node();
            }
            ClusterTypes.Node node = nodes[nodeIndex];
            node.left = nodes[order[minLeft]];
            node.right = nodes[order[minRight]];
            double weight = (double)node.left.count + (double)node.right.count;
            node.count = node.left.count + node.right.count;
            node.distance = min;
            node.id = nodeIndex;

            mergeTable[step * 4 + 0] = node.left.id;
            mergeTable[step * 4 + 1] = node.right.id;
            mergeTable[step * 4 + 2] = min;
            mergeTable[step * 4 + 3] = node.count;

            // Must run before the compaction below, because it reads the rows and columns of both
            // merged clusters, which the shifts overwrite.
            updater.update(workspace, minLeft, minRight, remaining, count);

            // Rows before minRight drop the columns of the merged clusters: both columns for rows
            // above minLeft, and only minRight for rows between the pair.
            for (int i = 0; i < minLeft; ++i) {
                shiftBufferValues(buffers[i], minLeft - i - 1, minRight - i - 1, positions[i]);
            }
            for (int i = minLeft + 1; i < minRight; ++i) {
                shiftBufferLeft(buffers[i], minRight - i - 1, positions[i]);
            }
            // Rows from minLeft move up one place and rows past minRight move up two, which
            // deletes both merged rows; each row is copied before its own slot is overwritten.
            for (int i = minLeft; i < minRight - 1; ++i) {
                System.arraycopy(work, buffers[i + 1].arrayOffset(), work, buffers[i].arrayOffset(), positions[i + 1]);
            }
            for (int i = minRight - 1; i < remaining - 2; ++i) {
                System.arraycopy(work, buffers[i + 2].arrayOffset(), work, buffers[i].arrayOffset(), positions[i + 2]);
            }
            // Writes the updater's distances into the last column, position remaining - 2, where
            // the merged cluster now sits: in row i that is index remaining - 3 - i. In the size-3
            // example, work[0] becomes min(2, 5) = 2, and the next step merges 0 with node 3 at 2.
            for (int i = 0; i < remaining - 2; ++i) {
                buffer.put(buffers[i].arrayOffset() + remaining - 3 - i, scratch[i]);
            }

            shiftIndices(order, minLeft, minRight, remaining);
            order[remaining - 2] = nodeIndex;
            ++step;
            ++nodeIndex;
        }

        return 0;
    }

    public static void shiftBufferValues(DoubleBuffer buffer, int start, int end, int size) {
        for (int i = start; i < end - 1; ++i) {
            buffer.put(i, buffer.get(i + 1));
        }
        for (int i = end - 1; i < size - 2; ++i) {
            buffer.put(i, buffer.get(i + 2));
        }
    }

    public static void shiftBufferLeft(DoubleBuffer buffer, int start, int size) {
        for (int i = start; i < size - 1; ++i) {
            buffer.put(i, buffer.get(i + 1));
        }
    }

    public static void shiftIndices(int[] order, int start, int end, int size) {
        for (int i = start; i < end - 1; ++i) {
            order[i] = order[i + 1];
        }
        for (int i = end - 1; i < size - 2; ++i) {
            order[i] = order[i + 2];
        }
    }

    /**
     * For each link i, visits it and the links below it down to depth levels. It stores in stats
     * row i the mean, the standard deviation and the count of the visited distances, and, when the
     * deviation is positive, (distance of i − mean) / deviation. Example: link 5 over child links
     * 1 and 3 with depth 2 gives mean 3, deviation 2, count 3 and coefficient 1.
     */
    public static void computeClusterStats(double[] table, double[] stats, int count, int depth) {
        int leftId = 0;
        double[] merge = null;
        int offset = 0;
        int bytes = BitMath.bitBytes(count);
        int[] queue = new int[count];

        char[] left = new char[bytes];
        char[] right = new char[bytes];

        for (int i = 0; i < count - 1; ++i) {
            int size = 0;
            double sum = 0d;
            double sumSquares = 0d;

            ArrayFill.fill(left, (char)0, bytes);
            ArrayFill.fill(right, (char)0, bytes);

            // depth-first walk of the merge tree, limited to the given depth
            queue[0] = i;
            int index = 0;
            while (index >= 0) {
                int id = queue[index];
                merge = table;
                offset = id * 4;
                leftId = (int)table[offset + 0];
                int rightId = (int)table[offset + 1];

                // Children are entered only while the stack is shallower than depth, and each only
                // once thanks to the bitsets; a link is counted when it is popped, after its
                // children.
                if (index < depth - 1) {
                    if (leftId >= count && BitMath.getBit(left, id) == 0) {
                        BitMath.setBit(left, id);
                        queue[++index] = leftId - count;
                        continue;
                    }
                    if (rightId >= count && BitMath.getBit(right, id) == 0) {
                        BitMath.setBit(right, id);
                        queue[++index] = rightId - count;
                        continue;
                    }
                }

                ++size;
                sum += table[offset + 2];
                sumSquares += table[offset + 2] * table[offset + 2];
                --index;
            }

            leftId = i * 4;
            stats[leftId + 2] = size;
            stats[leftId + 0] = sum / size;

            // standard deviation
            if (size < 2) {
                // With a single link the numerator is d² - d² = 0, so the deviation is 0 and slot
                // 3 is not written.
                stats[leftId + 1] = (sumSquares - (sum * sum)) / size;
            }
            else {
                stats[leftId + 1] = (sumSquares - (sum * sum / size)) / (size - 1);
            }
            stats[leftId + 1] = Math.sqrt(Math.max(0d, stats[leftId + 1]));
            // The last link popped is link i itself, because the walk is post-order from it; with
            // zero deviation, slot 3 keeps its previous value.
            if (stats[leftId + 1] > 0d) {
                // inconsistency coefficient of the last visited link
                stats[leftId + 3] = (merge[offset + 2] - stats[leftId + 0]) / stats[leftId + 1];
            }
        }
    }

    /**
     * Labels leaves from 1: the highest links whose subtree maximum stays within length each form
     * one cluster, and every other leaf gets its own label.
     */
    public static void assignLabels(double[] table, int[] labels, double length, int count) {
        double[] distances = new double[count];
        computeMaxLinkage(table, distances, count);
        extractClusters(table, distances, labels, length, count);
    }

    public static void computeMaxLinkage(double[] table, double[] distances, int count) {
        int index = 0;
        int top = 0;
        int bytes = BitMath.bitBytes(count);
        int[] queue = new int[count];
        char[] left = new char[bytes];
        char[] right = new char[bytes];

        queue[index] = count * 2 - 2; // root of the merge tree
        ArrayFill.fill(left, (char)0, bytes);
        ArrayFill.fill(right, (char)0, bytes);

        while (index >= 0) {
            int id = queue[index];
            top = (id - count) * 4;

            int leftId = (int)table[top + 0];
            int rightId = (int)table[top + 1];

            if (leftId >= count && BitMath.getBit(left, id - count) == 0) {
                BitMath.setBit(left, id - count);
                queue[index + 1] = leftId;
                ++index;
                continue;
            }

            if (rightId >= count && BitMath.getBit(right, id - count) == 0) {
                BitMath.setBit(right, id - count);
                queue[index + 1] = rightId;
                ++index;
                continue;
            }

            // Post-order: both child links are finished, so their maxima can be folded in. A link
            // at 1.0 whose child link sits at 3.0 records 3.0.
            double distance = table[top + 2];
            if (leftId >= count) {
                distance = Math.max(distance, distances[leftId - count]);
            }
            if (rightId >= count) {
                distance = Math.max(distance, distances[rightId - count]);
            }

            distances[id - count] = distance;
            --index;
        }
    }

    public static void extractClusters(double[] table, double[] distances, int[] labels, double length, int count) {
        int top = 0;
        int clusterTop = -1;
        int clusterCount = 0;
        int bytes = BitMath.bitBytes(count);
        int[] queue = new int[count];
        char[] left = new char[bytes];
        char[] right = new char[bytes];

        queue[0] = count * 2 - 2;
        ArrayFill.fill(left, (char)0, bytes);
        ArrayFill.fill(right, (char)0, bytes);

        while (top >= 0) {
            int id = queue[top];
            int offset = (id - count) * 4;

            int leftId = (int)table[offset + 0];
            int rightId = (int)table[offset + 1];
            double distance = distances[id - count];

            // The first link on the way down whose subtree maximum is at most length opens a
            // cluster; clusterTop keeps its stack depth, so links below it do not open another.
            if (clusterTop == -1 && distance <= length) {
                clusterTop = top;
                ++clusterCount;
            }

            if (leftId >= count && BitMath.getBit(left, id - count) == 0) {
                BitMath.setBit(left, id - count);
                queue[top + 1] = leftId;
                ++top;
                continue;
            }

            if (rightId >= count && BitMath.getBit(right, id - count) == 0) {
                BitMath.setBit(right, id - count);
                queue[top + 1] = rightId;
                ++top;
                continue;
            }

            // Leaf children inside an open cluster take its number, and leaves outside one each
            // get a new number. Example: leaves 0, 1 and 2, link 3 joining 1 and 2 at 1, root 4
            // joining 0 and 3 at 5, length 2: link 3 opens cluster 1 for leaves 1 and 2, then leaf
            // 0 gets 2.
            if (id >= count) {
                if (leftId < count) {
                    if (clusterTop == -1) {
                        labels[leftId] = ++clusterCount;
                    }
                    else {
                        labels[leftId] = clusterCount;
                    }
                }
                if (rightId < count) {
                    if (clusterTop == -1) {
                        labels[rightId] = ++clusterCount;
                    }
                    else {
                        labels[rightId] = clusterCount;
                    }
                }
                if (clusterTop == top) {
                    clusterTop = -1;
                }
            }
            --top;
        }
    }
}

/*
 * Groups the rows of a sample matrix into runs of consecutive rows that share a cluster label.
 * cluster computes condensed pairwise distances and has Clustering build a linkage table and
 * assign one label per row from the cutoff. collectClusters then cuts the row sequence wherever
 * the label changes. Labels need not be contiguous, so two separate runs with the same label
 * become two ranges. Inputs, labels and results are held in fields, and each call to cluster
 * overwrites them.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Clusters vectors into a group of clusters using hierarchical clustering
 */
public class HierarchicalClusterer {

    private DistanceMetrics.DistanceFunction distanceFunction;
    /**
     * Holds the input samples of the last call, not the linkage table built inside cluster;
     * collectClusters uses its row count.
     */
    private Matrix2 linkageMatrix;
    /**
     * One label per sample row, filled by Clustering.assignLabels.
     */
    private int[] clusterIndexes;
    private List<ClusterRange> clusters;

    public HierarchicalClusterer(DistanceMetrics.DistanceFunction distanceFunction) {
        this.distanceFunction = distanceFunction;
    }


    /**
     * Clusters the input samples into consecutive index ranges
     * @param samples Input samples to be clustered
     * @param cutoff The cutoff used when assigning cluster labels
     * @return the cluster ranges, or null if there are no samples
     */
    public List<ClusterRange> cluster(Matrix2 samples, double cutoff) {

        // Null or empty input returns null rather than a list.
        if (samples == null || samples.getRows() == 0) {
            return null;
        }

        this.linkageMatrix = samples;
        this.clusterIndexes = new int[samples.getRows()];

        for (int i = 0; i < this.clusterIndexes.length; i++) {
            clusterIndexes[i] = 0;
        }

        if (samples.getRows() > 1) {

            Matrix2 pairwiseDistance = PairwiseDistances.computePairwiseDistances(samples, this.distanceFunction);
            // Sized n-1 by 4 for n samples and filled in place by Clustering.
            Matrix2 linkageMatrix = Matrix2.create(samples.getRows() - 1, 4);
            // Build the single-linkage matrix
            computeSingleLinkage(linkageMatrix, pairwiseDistance, samples.getRows());

            // Compute the inconsistency statistics
            Matrix2 inconsistencies = Matrix2.create(samples.getRows() - 1, 4);
            computeInconsistencyStatistics(inconsistencies, linkageMatrix, samples.getRows());

            // Assign cluster labels from the linkage matrix using the cutoff
            formClustersForLinkage(linkageMatrix, cutoff, samples.getRows());

            // Ranges are built from the labels just written into clusterIndexes.
            collectClusters();
        } else {
            // Everything goes into a single cluster
            this.clusters = new ArrayList<ClusterRange>();
            // A lone sample yields one range covering row 0.
            ClusterRange range = ClusterRange.create(0, 0, samples);
            this.clusters.add(range);
        }

        return this.clusters;
    }


    private void computeSingleLinkage(Matrix2 linkageMatrix, Matrix2 pairwiseDistance, int observations) {

        long st = System.currentTimeMillis();
        // Reads the condensed distances and fills the linkage table's element array in place. The
        // elapsed milliseconds are then passed to the log call.
        Clustering.cluster(pairwiseDistance.getElements(), linkageMatrix.getElements(), observations, MinDistanceUpdater.minDistanceUpdater, 0);

        if (st > 0) {
            DebugLog.logInfo("(L) computeSingleLinkageMatrix (%d observations) took %ds", observations, System.currentTimeMillis() - st);
        }
    }

    private void computeInconsistencyStatistics(Matrix2 inconsistencyMatrix, Matrix2 linkageMatrix, int observations) {
        long st = System.currentTimeMillis();
        Clustering.computeClusterStats(linkageMatrix.getElements(), inconsistencyMatrix.getElements(), observations, 2);

        if (st > 0) {
            DebugLog.logInfo("(L) computeInconsistencyStatistics (%d observations) took %ds", observations, System.currentTimeMillis() - st);
        }
    }


    private void formClustersForLinkage(Matrix2 linkageMatrix, double depth, int observations) {
        long st = System.currentTimeMillis();
        // Writes one label per observation into clusterIndexes, with the caller's cutoff passed as
        // depth.
        Clustering.assignLabels(linkageMatrix.getElements(), this.clusterIndexes, depth, observations);

        if (st > 0) {
            DebugLog.logInfo("(L) formClustersForLinkageMatrix (%d observations) took %ds", observations, System.currentTimeMillis() - st);
        }
    }

    /**
     * Scans labels left to right, adding the range start..i-1 whenever the label at i differs from
     * the one before. Example: labels [1,1,2,2,2,1] add (0,1) at i=2 and (2,4) at i=5. If every
     * label is equal, nothing is added and the list stays empty.
     */
    private void collectClusters() {
        this.clusters = new ArrayList<ClusterRange>();

        int currentIndex;

        if (this.linkageMatrix.getRows() == 0) {
            return;
        }

        currentIndex = this.clusterIndexes[0];

        int start = 0;
        int end = 0;

        DebugLog.logInfo("Found indexes: " + this.clusterIndexes.length + " - " + Arrays.toString(this.clusterIndexes));

        for (int i = 1; i < linkageMatrix.getRows(); i++) {

            if (this.clusterIndexes[i] != currentIndex) {
                end = i - 1;

                ClusterRange range = ClusterRange.create(start, end, this.linkageMatrix);
                this.clusters.add(range);
                start = i;
            }

            end = i;
            currentIndex = this.clusterIndexes[i];
        }


        if (this.clusters.size() == 0) {
            DebugLog.logInfo("No clusters found");
            return;
        }

        // The run after the last label change is never added on its own. Stretching the last
        // stored range to the final row absorbs it: with six rows, (0,1),(2,4) becomes
        // (0,1),(2,5).
        this.clusters.get(this.clusters.size() - 1).end = linkageMatrix.getRows() - 1;
    }

}

/*
 * Computes the condensed list of distances between every pair of matrix rows, stored as an
 * n(n-1)/2 by 1 matrix. For 4 rows that is 6 entries.
 */
package app.core;

/**
 * Handles calculating the pairwise distances between elements of a matrix
 */
public class PairwiseDistances {

    public static Matrix2 computePairwiseDistances(Matrix2 samples, DistanceMetrics.DistanceFunction distance) {
        // Returns null when either argument is null.
        if (samples == null || distance == null) {
            return null;
        }

        long startMillis = System.currentTimeMillis();
        int n = samples.getRows();
        int m = samples.getColumns();
        int nrDistances = ((n - 1) * n) / 2;

        Matrix2 distances = Matrix2.create(nrDistances, 1);

        int index = 0;

        // Pairs run (0,1),(0,2)...(0,n-1),(1,2)..., the order that index counts through. Row i is
        // read as the m values starting at element i*m.
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                double d = distance.distance(samples.getRange(i * m, m), samples.getRange(j * m, m), m);
                distances.set(d, index, 0);
                index++;
            }
        }

        if (startMillis > 0) {
            DebugLog.logInfo("(L) pairwiseDistanceForPoints (%d x %d) took %ds", samples.getRows(), samples.getColumns(), System.currentTimeMillis() - startMillis);
        }

        return distances;
    }

}

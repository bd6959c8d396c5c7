/*
 * Supplies vector distance functions that compare only the first n entries of two arrays. The
 * Euclidean one is obtained through euclidean(), since its constructor is private.
 */
package app.core;

/**
 * Distance metrics between vectors
 */
public class DistanceMetrics {

    public interface DistanceFunction {
        public double distance(double[] first, double[] second, int n);
    }

    static class EuclideanDistance implements DistanceFunction {
        private EuclideanDistance() {
        }

        @Override
        public double distance(double[] lhs, double[] rhs, int n) {
            double sum = 0;

            // Only the first n entries are read, so both arrays need at least n.
            for (int i = 0; i < n; i++) {
                double d = lhs[i] - rhs[i];
                sum += d * d;
            }

            return Math.sqrt(sum);
        }
    }

    public static DistanceFunction euclidean() {
        return new EuclideanDistance();
    }
}

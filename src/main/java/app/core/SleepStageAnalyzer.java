/*
 * Turns a time-ordered list of movement counts into sleep-stage periods and an efficiency
 * percentage. buildEpochs makes a 60-second epoch, timed in seconds from the first sample, for
 * each sample with movement plus the first and last. clusterEpochs groups epochs by their minute
 * offset with hierarchical clustering. assignSleepStages makes a period per cluster, fills gaps
 * with motionless periods and grades each cluster by its share of the peak movement. It then
 * adjusts the ends, the sleep onset and short interruptions, merges neighbours and computes
 * efficiency.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyzes a set of movement samples and splits them into sleep stages
 */
public class SleepStageAnalyzer {

    private List<SleepEpoch> epochs = new ArrayList<SleepEpoch>();
    private List<MovementSample> samples;
    private List<SleepPeriod> sleepPeriods;
    private List<ClusterRange> clusterRanges;
    private int sleepEfficiency;
    /**
     * Set on each analyze call: scores above 0.2 are awake, above 0.001 light sleep, and otherwise
     * deep sleep.
     */
    private double awakeThreshold;
    private double deepSleepThreshold;
    private double clusterDistance;

    public SleepStageAnalyzer() {
        // The default cutoff of 0.5 is passed to the clusterer.
        this(0.5);
    }

    public SleepStageAnalyzer(double clusterDistance) {
        this.clusterDistance = clusterDistance;
    }

    public List<SleepPeriod> getSleepPeriods() {
        return sleepPeriods;
    }

    public int getSleepEfficiency() {
        return sleepEfficiency;
    }

    /**
     * The list must be non-empty, since buildEpochs reads its first and last sample. Results are
     * read afterwards through the getters.
     */
    public void analyze(List<MovementSample> samples) {
        this.samples = samples;
        this.awakeThreshold = 0.2;
        this.deepSleepThreshold = 0.001;

        this.runPipeline();
    }

    private void runPipeline() {
        this.buildEpochs();
        this.clusterEpochs();
    }

    private void buildEpochs() {

        // Dividing by 1000 turns millisecond timestamps into whole seconds.
        long firstSample = this.samples.get(0).getTimestamp() / 1000;
        long lastSample = this.samples.get(this.samples.size() - 1).getTimestamp() / 1000;

        // Both end seconds are counted, so first 100 s and last 3700 s give 3601 s, 60 min and 1 h
        // for the log.
        long durationInSeconds = (long) Math.floor((lastSample - firstSample) + 1.0);
        long durationInMinutes = (long) (durationInSeconds / 60);
        long durationInHours = (long) (durationInSeconds / 3600);

        if (durationInSeconds > 0) {
            DebugLog.logInfo("iPhone recording covers a range of: %ds / %dmin / %dh", durationInSeconds, durationInMinutes, durationInHours);
        }

        this.epochs.clear();

        for (int i = 0; i < this.samples.size(); i++) {
            MovementSample sample = this.samples.get(i);

            // Samples without movement are skipped, except the first and the last one
            if (sample.getCount() == 0 && i > 0 && i < this.samples.size() - 1) {
                // Dropping quiet samples lets quiet stretches appear later as gaps between
                // clusters.
                continue;
            }

            SleepEpoch epoch = new SleepEpoch();
            epoch.start = (sample.getTimestamp() / 1000) - firstSample;
            epoch.duration = 60; // always
            epoch.activity = sample.getCount();
            this.epochs.add(epoch);
        }
    }


    private void clusterEpochs() {

        if (this.epochs.size() == 0) {
            return;
        }

        Matrix2 input = Matrix2.create(this.epochs.size(), 1);

        for (int i = 0; i < this.epochs.size(); i++) {
            // The only feature is the epoch's start in whole minutes, so a start of 185 s becomes
            // 3.
            input.set(epochs.get(i).start / 60, i, 0);
        }

        HierarchicalClusterer clusterer = new HierarchicalClusterer(DistanceMetrics.euclidean());
        this.clusterRanges = clusterer.cluster(input, this.clusterDistance);

        this.assignSleepStages();
    }

    private void assignSleepStages() {

        // The range list is empty when every epoch shares one label. Then no periods are produced
        // and values from any earlier run remain.
        if (this.clusterRanges.size() == 0 || this.epochs.size() == 0) {
            DebugLog.logWarning("empty input array");
            return;
        }

        List<SleepPeriod> periods = new ArrayList<SleepPeriod>();

        SleepPeriod initialPeriod = this.createPeriod(this.clusterRanges.get(0), this.epochs);
        periods.add(initialPeriod);

        for (int i = 1; i < this.clusterRanges.size(); i++) {
            ClusterRange cluster = this.clusterRanges.get(i);
            ClusterRange previousCluster = this.clusterRanges.get(i - 1);
            // Ranges index into epochs, so each gap runs from the end of the previous cluster's
            // last epoch to the start of the next cluster's first epoch.
            SleepEpoch lastEpoch = this.epochs.get(previousCluster.end);
            SleepEpoch currentEpoch = this.epochs.get(cluster.start);

            // A gap between two clusters counts as a motionless period
            if (currentEpoch.start - lastEpoch.getEnd() > 0) {
                SleepPeriod sp = new SleepPeriod();
                sp.startTime = lastEpoch.getEnd();
                sp.endTime = currentEpoch.start;
                sp.stage = SleepStage.RTSleepStageMotionLess;
                periods.add(sp);
            }

            SleepPeriod sp = this.createPeriod(cluster, this.epochs);
            periods.add(sp);
        }

        // The peak is the largest summed activity of any period; gap periods contribute 0.
        float highestClusterScore = 0;

        for (SleepPeriod period : periods) {
            highestClusterScore = Math.max(highestClusterScore, period.sampleCount);
        }

        for (SleepPeriod period : periods) {
            // The score is the count divided by the peak, so counts 40, 0 and 10 with peak 40 give
            // 1, 0 and 0.25. If every count is 0, 0/0 gives NaN, which fails both threshold tests
            // and lands in deep sleep.
            period.normalizedScore = Math.min(highestClusterScore, period.sampleCount) / highestClusterScore;

            if (period.stage == SleepStage.RTSleepStageMotionLess) {
                continue;
            }

            // The first and last periods are awake regardless of score. Otherwise 0.25 is awake,
            // 0.1 light and 0.0005 deep.
            if (period.normalizedScore > this.awakeThreshold || period == periods.get(0) || period == periods.get(periods.size() - 1)) {
                period.stage = SleepStage.RTSleepStageAwake;
            } else if (period.normalizedScore > this.deepSleepThreshold) {
                period.stage = SleepStage.RTSleepStageLightSleep;
            } else {
                period.stage = SleepStage.RTSleepStageDeepSleep;
            }
        }

        SleepPeriod firstPeriod = periods.get(0);

        // The first period is stretched back to the recording start at 0.
        if (firstPeriod.startTime > 0) {
            long pactualTime = firstPeriod.startTime;
            firstPeriod.startTime = 0;
        }

        SleepPeriod lastPeriod = periods.get(periods.size() - 1);
        SleepEpoch lastEpoch = this.epochs.get(this.epochs.size() - 1);

        // A last period that stops short is extended to the last epoch's end.
        if (lastPeriod.endTime < lastEpoch.getEnd()) {
            lastPeriod.endTime = lastEpoch.getEnd();
        }

        SleepPeriod lastPeriodInList = periods.get(periods.size() - 1);

        // A last period longer than 600 s is split: all but its final 600 s become light sleep
        // inserted before it, and the rest stays awake. Example: 7200-9000 becomes light 7200-8400
        // and awake 8400-9000.
        if (lastPeriodInList != firstPeriod && lastPeriodInList.getDuration() > (5 * 60 * 2)) {
            SleepPeriod first = new SleepPeriod();
            first.stage = SleepStage.RTSleepStageLightSleep;
            first.startTime = lastPeriodInList.startTime;
            first.endTime = lastPeriodInList.endTime - 600;

            periods.add(periods.size() - 1, first);

            lastPeriodInList.startTime = first.endTime;
            lastPeriodInList.stage = SleepStage.RTSleepStageAwake;
        }

        // Searches for sleep onset, the first period whose stage value is at least deep sleep's
        // and which lasts 10 minutes or more. If the running total passes 3600 s first, or nothing
        // matches, idx stays 1.
        int idx = 1;
        long duration = 0;

        for (int i = 0; i < periods.size(); i++) {
            SleepPeriod period = periods.get(i);
            duration += period.getDuration();

            if (period.stage.getValue() >= SleepStage.RTSleepStageDeepSleep.getValue() && period.getDuration() >= 10 * 60) {
                idx = i;
                break;
            } else if (duration > 3600) {
                break;
            }
        }

        // Every period before onset is marked awake; with idx 1 only the first is.
        for (int i = 0; i < idx; i++) {
            SleepPeriod period = periods.get(i);
            period.stage = SleepStage.RTSleepStageAwake;
        }

        // The onset period becomes light sleep. If it lasts over 900 s, only its first 15 minutes
        // stay light and the rest keeps the old stage. Example: 3000-5000 becomes light 3000-3900
        // plus old stage 3900-5000.
        if (idx < periods.size()) {
            SleepPeriod period = periods.get(idx);
            SleepStage stg = period.stage;
            period.stage = SleepStage.RTSleepStageLightSleep;

            if (period.getDuration() > 15 * 60) {
                long before = period.endTime;
                period.endTime = period.startTime + 15 * 60;

                SleepPeriod sp = new SleepPeriod();
                sp.stage = stg;
                sp.startTime = period.endTime;
                sp.endTime = before;

                periods.add(idx + 1, sp);
            }
        }

        // With makeCopy true, only neighbours with the same stage merge.
        List<SleepPeriod> retval = SleepPeriod.mergeAdjacent(periods, true);

        if (retval.size() > 1) {

            // An interior deep or motionless period of 180 s or less takes its neighbours' stage
            // when both match. For example, light, a 120 s deep period, light becomes all light,
            // and the next merge joins them. Relabelling happens in place, so a changed period can
            // act as the left neighbour on the next step.
            for (int i = 1; i < retval.size() - 1; i++) {
                SleepPeriod sp1 = retval.get(i - 1);
                SleepPeriod sp2 = retval.get(i);
                SleepPeriod sp3 = retval.get(i + 1);

                if ((sp2.stage != SleepStage.RTSleepStageDeepSleep && sp2.stage != SleepStage.RTSleepStageMotionLess) || sp2.getDuration() > 60 * 3) {
                    continue;
                }

                if (sp1.stage == sp3.stage) {
                    sp2.stage = sp1.stage;
                }
            }
        }

        retval = SleepPeriod.mergeAdjacent(retval, true);

        // Efficiency is the share of total time in light, deep or motionless stages, at least 1
        // when there is any duration, truncated to int. For example, 5400 s of sleep in 7200 s
        // gives 75.
        long lightSleep = 0;
        long deepSleep = 0;
        duration = 0;

        for (SleepPeriod period : retval) {
            duration += period.getDuration();

            switch (period.stage) {
                case RTSleepStageLightSleep:
                    lightSleep += period.getDuration();
                    break;
                case RTSleepStageDeepSleep:
                case RTSleepStageMotionLess:
                    deepSleep += period.getDuration();
                    break;
            }
        }

        this.sleepPeriods = retval;
        this.sleepEfficiency = (int) (duration > 0 ? Math.max((double) (100 * (lightSleep + deepSleep)) / duration, 1.0) : 0.0);
    }


    /**
     * Spans from the first epoch's start to the last epoch's end and sums activity over the
     * inclusive range. The stage is left for assignSleepStages to set.
     */
    private SleepPeriod createPeriod(ClusterRange cluster, List<SleepEpoch> epochArray) {

        if (cluster == null) {
            return null;
        }

        SleepEpoch firstEpoch = epochArray.get(cluster.start);
        SleepEpoch lastEpoch = epochArray.get(cluster.end);

        SleepPeriod period = new SleepPeriod();
        period.startTime = firstEpoch.start;
        period.endTime = lastEpoch.getEnd();

        for (int i = cluster.start; i <= cluster.end; i++) {
            SleepEpoch epoch = epochArray.get(i);
            period.sampleCount += epoch.activity;
        }

        return period;
    }
}

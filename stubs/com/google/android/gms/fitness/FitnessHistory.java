// Stand-in for the fitness history store: there is no fitness service here, so the history is
// kept in memory. A test (or the app's start command) adds data points with add(); reads answer
// DataReadRequests from them by time range, aggregating per bucket.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.fitness.result.DataSourcesResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class FitnessHistory {

    /**
     * Shared by every caller and thread for the life of the process; each access holds its lock,
     * and points stay until clear().
     */
    private static final List<DataPoint> sPoints = new ArrayList<>();

    private FitnessHistory() {
    }

    /**
     * Records one data point of the source's type over [startMillis, endMillis), with one value
     * per field of the type, e.g. add(stepSource, start, end, 1200) or, for an activity segment,
     * the activity code (7 walking, 8 running, 3 still).
     */
    public static void add(DataSource source, long startMillis, long endMillis, Number... values) {
        DataPoint point = new DataPoint(source, source, source.getDataType(), startMillis, endMillis, values);
        synchronized (sPoints) {
            sPoints.add(point);
        }
    }

    /**
     * Forgets every data point.
     */
    public static void clear() {
        synchronized (sPoints) {
            sPoints.clear();
        }
    }

    private static List<DataPoint> points(DataType type, long start, long end) {
        List<DataPoint> found = new ArrayList<>();
        synchronized (sPoints) {
            for (DataPoint point : sPoints) {
                long pointStart = point.getStartTime(TimeUnit.MILLISECONDS);
                // Points are matched by data type and start time only, so a point that starts
                // before start but ends inside the range is left out.
                if (point.getDataType() == type && pointStart >= start && pointStart < end) {
                    found.add(point);
                }
            }
        }
        // As the fitness service answers: oldest first, whatever order the points were added in.
        java.util.Collections.sort(found, (a, b) -> Long.compare(a.getStartTime(TimeUnit.MILLISECONDS), b.getStartTime(TimeUnit.MILLISECONDS)));
        return found;
    }

    static DataReadResult read(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);

        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            // The raw data sets carry a new raw source per type, not the sources the points were
            // added with.
            dataSets.add(new DataSet(defaultSource(type), points(type, start, end)));
        }

        List<Bucket> buckets = new ArrayList<>();
        long bucketMillis = request.getBucketDuration(TimeUnit.MILLISECONDS);
        if (request.getBucketType() == Bucket.TYPE_TIME && bucketMillis > 0) {
            // E.g. start 0, end 250, bucket 100 gives buckets [0,100), [100,200), [200,250); the
            // last is cut at end.
            for (long from = start; from < end; from += bucketMillis) {
                long to = Math.min(from + bucketMillis, end);
                buckets.add(bucket(request, from, to));
            }
        } else if (request.getBucketType() == Bucket.TYPE_ACTIVITY_SEGMENT) {
            for (DataPoint segment : points(DataType.TYPE_ACTIVITY_SEGMENT, start, end)) {
                long from = segment.getStartTime(TimeUnit.MILLISECONDS);
                long to = segment.getEndTime(TimeUnit.MILLISECONDS);
                // The bucket duration acts as the minimum segment length here: with 60000, a
                // 30-second walking segment gets no bucket.
                if (to - from >= bucketMillis) {
                    buckets.add(bucket(request, from, to));
                }
            }
        }
        return new DataReadResult(buckets, dataSets, Status.RESULT_SUCCESS);
    }

    private static Bucket bucket(DataReadRequest request, long from, long to) {
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType input : request.getAggregatedDataTypes()) {
            DataType output = DataType.aggregateOf(input);
            DataSource source = derivedSource(output);
            List<DataPoint> inputs = points(input, from, to);
            List<DataPoint> aggregated = new ArrayList<>();
            if (output == DataType.AGGREGATE_ACTIVITY_SUMMARY) {
                aggregated.addAll(activitySummary(source, inputs));
            } else if (!inputs.isEmpty()) {
                aggregated.add(sum(source, output, inputs));
            }
            dataSets.add(new DataSet(source, aggregated));
        }
        return new Bucket(from, to, dataSets);
    }

    /**
     * One point per activity: its total duration (ms) and number of segments.
     */
    private static List<DataPoint> activitySummary(DataSource source, List<DataPoint> segments) {
        Map<Integer, List<DataPoint>> byActivity = new LinkedHashMap<>();
        for (DataPoint segment : segments) {
            int activity = segment.getValue(Field.FIELD_ACTIVITY).asInt();
            if (!byActivity.containsKey(activity)) {
                byActivity.put(activity, new ArrayList<DataPoint>());
            }
            byActivity.get(activity).add(segment);
        }
        List<DataPoint> summary = new ArrayList<>();
        for (Map.Entry<Integer, List<DataPoint>> entry : byActivity.entrySet()) {
            long duration = 0;
            for (DataPoint segment : entry.getValue()) {
                duration += segment.getEndTime(TimeUnit.MILLISECONDS) - segment.getStartTime(TimeUnit.MILLISECONDS);
            }
            List<DataPoint> group = entry.getValue();
            summary.add(new DataPoint(source, group.get(0).getOriginalDataSource(), DataType.AGGREGATE_ACTIVITY_SUMMARY,
                    first(group), last(group), entry.getKey(), (int) duration, group.size()));
        }
        return summary;
    }

    /**
     * The total of the type's single field over the points.
     */
    private static DataPoint sum(DataSource source, DataType type, List<DataPoint> points) {
        Field field = type.getFields().get(0);
        double total = 0;
        for (DataPoint point : points) {
            total += point.getValue(field).asFloat();
        }
        Number value = field.getFormat() == Field.FORMAT_INT32 ? (Number) (int) Math.round(total) : (Number) (float) total;
        return new DataPoint(source, points.get(0).getOriginalDataSource(), type, first(points), last(points), value);
    }

    private static long first(List<DataPoint> points) {
        long first = Long.MAX_VALUE;
        for (DataPoint point : points) {
            first = Math.min(first, point.getStartTime(TimeUnit.MILLISECONDS));
        }
        return first;
    }

    private static long last(List<DataPoint> points) {
        long last = Long.MIN_VALUE;
        for (DataPoint point : points) {
            last = Math.max(last, point.getEndTime(TimeUnit.MILLISECONDS));
        }
        return last;
    }

    private static DataSource defaultSource(DataType type) {
        return new DataSource.Builder().setDataType(type).setType(DataSource.TYPE_RAW).build();
    }

    private static DataSource derivedSource(DataType type) {
        return new DataSource.Builder().setDataType(type).setType(DataSource.TYPE_DERIVED)
                .setStreamName("aggregated").build();
    }

    /**
     * The distinct sources that added points of the requested types (and source types).
     */
    static DataSourcesResult findDataSources(DataSourcesRequest request) {
        Set<DataSource> sources = new LinkedHashSet<>();
        synchronized (sPoints) {
            for (DataPoint point : sPoints) {
                DataSource source = point.getDataSource();
                if (request.getDataTypes().contains(source.getDataType())
                        && (request.getDataSourceTypes().isEmpty() || request.getDataSourceTypes().contains(source.getType()))) {
                    sources.add(source);
                }
            }
        }
        return new DataSourcesResult(new ArrayList<>(sources), Status.RESULT_SUCCESS);
    }
}

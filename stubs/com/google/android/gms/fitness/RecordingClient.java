// Stand-in for the fitness recording client: keeps the subscribed data types in memory; nothing
// is recorded in the background (data comes from FitnessHistory.add).
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RecordingClient {

    private static final Set<DataType> sSubscribed = new LinkedHashSet<>();

    RecordingClient() {
    }

    public Task<Void> subscribe(DataType dataType) {
        synchronized (sSubscribed) {
            sSubscribed.add(dataType);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribe(DataType dataType) {
        synchronized (sSubscribed) {
            sSubscribed.remove(dataType);
        }
        return Tasks.forResult(null);
    }

    /**
     * The subscriptions of that data type (none or one).
     */
    public Task<List<Subscription>> listSubscriptions(DataType dataType) {
        List<Subscription> subscriptions = new ArrayList<>();
        synchronized (sSubscribed) {
            if (sSubscribed.contains(dataType)) {
                subscriptions.add(new Subscription(dataType));
            }
        }
        return Tasks.forResult(subscriptions);
    }
}

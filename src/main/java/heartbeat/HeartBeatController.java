/*
 * Records heartbeats in a HeartBeatStorage and drains them into a compressed payload, with its
 * dependencies wired by the component framework. storeUserAgent writes the current time with the
 * published user agent. getPayload reads every stored heartbeat, deletes them and returns them as
 * gzipped, URL-safe Base64 JSON. checkHeartBeat decides from the clock whether a global heartbeat
 * is due and records it. The two task bodies run on the injected executor and checkHeartBeat runs
 * on the caller's thread, but all three lock the controller instance, so none of them overlaps
 * another on the same controller.
 */
package heartbeat;

import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.firebase.FirebaseApp;

import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.inject.Provider;

import com.google.firebase.platforminfo.UserAgentPublisher;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Controls stored heartbeats.
 */
public class HeartBeatController implements HeartBeatProvider, HeartBeatChecker {
    /**
     * Supplies storage for each operation; the provider built by the private constructor creates a
     * new HeartBeatStorage on every get(), each over the same persistence key.
     */
    private final Provider<HeartBeatStorage> storageProvider;
    /**
     * Only its size is read: an empty set turns storeUserAgent into a no-op.
     */
    private final Set<HeartBeatConsumer> heartBeatTags;
    /**
     * Runs the bodies of getPayload and storeUserAgent; component() injects the executor qualified
     * as Blocking.
     */
    private final Executor executor;
    private final Provider<UserAgentPublisher> userAgentProvider;
    private final Context context;

    /**
     * Used by component(): it wraps the context and persistence key in a provider, so storage is
     * only built when an operation needs it.
     */
    private HeartBeatController(final Context context, String persistenceKey, Set<HeartBeatConsumer> heartBeatTags, Provider<UserAgentPublisher> agentPublisher, Executor executor) {
        this(new Provider<HeartBeatStorage>() {
                 public HeartBeatStorage get() {
                     return new HeartBeatStorage(context, persistenceKey);
                 }
             }, heartBeatTags, executor, agentPublisher, context
        );
    }

    HeartBeatController(Provider<HeartBeatStorage> storageProvider, Set<HeartBeatConsumer> heartBeatTags, Executor executor, Provider<UserAgentPublisher> userAgentProvider, Context context) {
        this.storageProvider = storageProvider;
        this.heartBeatTags = heartBeatTags;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }

    /**
     * Registers one controller under its own type and both interfaces. It requires a Context, the
     * FirebaseApp whose persistence key names the storage, every registered HeartBeatConsumer, a
     * lazily resolved UserAgentPublisher and the Blocking executor.
     */
    public static Component<HeartBeatController> component() {
        Qualified blockingExecutor = Qualified.qualified(Blocking.class, Executor.class);
        return Component.builder(HeartBeatController.class, HeartBeatProvider.class, HeartBeatChecker.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(FirebaseApp.class))
                .add(Dependency.setOf(HeartBeatConsumer.class))
                .add(Dependency.requiredProvider(UserAgentPublisher.class))
                .add(Dependency.required(blockingExecutor))
                .factory(container -> new HeartBeatController(
                        container.get(Context.class),
                        ((FirebaseApp) container.get(FirebaseApp.class)).getPersistenceKey(),
                        container.setOf(HeartBeatConsumer.class),
                        container.getProvider(UserAgentPublisher.class),
                        (Executor) container.get(blockingExecutor)
                ))
                .build();
    }

    // Returns the stored heartbeats as a gzipped, Base64-encoded JSON payload.
    @Override
    public Task getPayload() {
        // Before the user unlocks the device, storage is not read and the task completes at once
        // with an empty string.
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return Tasks.forResult("");
        }

        return Tasks.call(this.executor, new Callable() {
            public String call() throws Exception {
                synchronized (HeartBeatController.this) {
                    HeartBeatStorage storage = (HeartBeatStorage) HeartBeatController.this.storageProvider.get();
                    // Reading and deleting happen under one lock, so each stored heartbeat goes
                    // into at most one payload; a second call with nothing stored in between gives
                    // an empty heartbeats array.
                    List<com.google.firebase.heartbeatinfo.HeartBeatResult> heartbeats = storage.getAllHeartBeats();
                    storage.deleteAllHeartBeats();
                    JSONArray heartbeatsArray = new JSONArray();
                    // Each stored entry becomes one object holding its agent and its list of
                    // dates, e.g. one agent with two dates gives
                    // {"heartbeats":[{"agent":"a","dates":["d1","d2"]}],"version":"2"}.
                    for (int i = 0; i < heartbeats.size(); i++) {
                        com.google.firebase.heartbeatinfo.HeartBeatResult heartbeat = (com.google.firebase.heartbeatinfo.HeartBeatResult) heartbeats.get(i);
                        JSONObject singleDateJson = new JSONObject();
                        singleDateJson.put("agent", heartbeat.getUserAgent());
                        singleDateJson.put("dates", new JSONArray(heartbeat.getUsedDates()));
                        heartbeatsArray.put(singleDateJson);
                    }

                    JSONObject output = new JSONObject();
                    output.put("heartbeats", heartbeatsArray);
                    output.put("version", "2");

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Flags 11: URL-safe, no padding, no line wrapping
                    try (Base64OutputStream base64OutputStream = new Base64OutputStream(out, 11)) {
                        // GZIP writes into the Base64 stream, which writes into out, so the JSON
                        // is compressed first and then encoded. The inner stream closes first, so
                        // the gzip trailer reaches the encoder before the encoder writes its last
                        // characters.
                        try (OutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
                            gzipOutputStream.write(output.toString().getBytes("UTF-8"));
                        }
                    }

                    // Read only after both streams are closed; Base64 output is ASCII, so decoding
                    // it as UTF-8 loses nothing.
                    return out.toString("UTF-8");
                }
            }
        });
    }

    /**
     * Runs on the calling thread but locks the same instance as the task bodies. It returns only
     * GLOBAL or NONE, decided by the current time and the storage state. Recording the global
     * heartbeat before returning lets storage take it into account on later checks.
     */
    @Override
    public synchronized HeartBeatResult checkHeartBeat(String heartBeatTag) {
        long now = System.currentTimeMillis();
        HeartBeatStorage storage = (HeartBeatStorage) this.storageProvider.get();
        if (storage.shouldSendGlobalHeartBeat(now)) {
            storage.recordGlobalHeartBeat();
            return HeartBeatResult.GLOBAL;
        } else {
            return HeartBeatResult.NONE;
        }
    }

    public Task storeUserAgent() {
        // With no consumers registered nothing is stored, and the task completes with null.
        if (heartBeatTags.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(this.executor, new Callable() {
            public Void call() throws Exception {
                synchronized (HeartBeatController.this) {
                    HeartBeatStorage storage = (HeartBeatStorage) HeartBeatController.this.storageProvider.get();
                    long now = System.currentTimeMillis();
                    // The user agent is fetched inside the task on each call, so the provider is
                    // asked only when a heartbeat will actually be stored.
                    String userAgent = ((UserAgentPublisher)HeartBeatController.this.userAgentProvider.get()).getUserAgent();
                    storage.storeHeartBeat(now, userAgent);
                }

                return null;
            }
        });
    }
}

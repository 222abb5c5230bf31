/*
 * Robolectric tests for measurement helpers reached through ValueHolder and DispatchTask. setUp
 * wires one ServiceClient, marked initialized and backed by FakeService, into a Host that
 * AppMeasurementDynamiteService uses. Each DispatchTask kind therefore reaches the fake, which
 * records its arguments in calls and returns fixed bytes. Receiver callbacks append those bytes to
 * answers, and log checks read ShadowLog entries under the measurement tag. Some tasks must run
 * off the main thread, which offMainThread arranges.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventData;
import analytics.EventFactory;
import analytics.MeasurementHost;
import analytics.ServiceClient;
import analytics.ServiceParams;
import analytics.ServiceUtils;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import app.core.ValueHolder;
import com.google.android.gms.internal.auth.ConfigurationContentLoader;
import com.google.android.gms.internal.measurement.IBundleReceiver;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import measurement.ConsentStatus;
import measurement.Logger;
import measurement.MeasurementService;
import measurement.UploadClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MeasurementJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> calls = new ArrayList<>();
    private final List<byte[]> answers = new ArrayList<>();
    /**
     * Each byte array handed to the receiver is appended, including null.
     */
    private final IBundleReceiver callback = answers::add;
    private ServiceClient client;
    private Host host;
    private AppMeasurementDynamiteService dynamite;

    @Before
    public void setUp() {
        client = new ServiceClient(new ServiceUtils(app), new Logger("measurement", Log.VERBOSE));
        // The client is used as already initialized, with the fake service attached.
        client.initialized = true;
        client.service = new FakeService();
        host = new Host();
        dynamite = new AppMeasurementDynamiteService();
        dynamite.host = host;
    }

    @Test
    public void consentStatusComesFromOneCharacter() {
        // Each status parses from the single character of its code.
        for (ConsentStatus status : ConsentStatus.values()) {
            assertEquals(status, ValueHolder.fromString(String.valueOf(status.code)).value);
        }
        // Null, empty, two-character and unknown input all give UNINITIALIZED.
        for (String code : new String[]{null, "", "01", "x"}) {
            assertEquals(ConsentStatus.UNINITIALIZED, ValueHolder.fromString(code).value);
        }
    }

    @Test
    public void settingsRowsBecomeAMap() {
        // Registers the provider under the settings authority so the loader's query reaches it.
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
        ValueHolder settings = new ValueHolder(new ConfigurationContentLoader(app.getContentResolver(), Uri.parse("content://settings/all")));
        MatrixCursor rows = new MatrixCursor(ConfigurationContentLoader.COLUMNS);
        // The duplicate key "a" keeps the later row's value, 3.
        rows.addRow(new Object[]{"a", "1"});
        rows.addRow(new Object[]{"b", "2"});
        rows.addRow(new Object[]{"a", "3"});
        SettingsProvider.rows = rows;
        assertEquals(Map.of("a", "3", "b", "2"), settings.queryMap());
        // The cursor is closed after reading, and the same holds for an empty cursor.
        assertTrue(rows.isClosed());
        SettingsProvider.rows = new MatrixCursor(ConfigurationContentLoader.COLUMNS);
        assertEquals(Map.of(), settings.queryMap());
        assertTrue(SettingsProvider.rows.isClosed());
    }

    @Test
    public void pendingNeedsAnEmptyAppIdAndLevelThree() {
        MeasurementService service = new MeasurementService(new Logger("measurement", Log.DEBUG));
        // An empty app id with a DEBUG logger is pending, and a non-empty id is not. The
        // INFO-level service is not pending either, and a null logger throws
        // IllegalStateException.
        service.appId = "";
        assertTrue(new ValueHolder(service).isPending());
        service.appId = "app";
        assertFalse(new ValueHolder(service).isPending());
        MeasurementService quiet = new MeasurementService(new Logger("measurement", Log.INFO));
        assertFalse(new ValueHolder(quiet).isPending());
        assertThrows(IllegalStateException.class, () -> new ValueHolder(new MeasurementService(null)).isPending());
    }

    @Test
    public void uploadResponseReachesTheClient() {
        Throwable error = new Throwable();
        byte[] body = {1};
        Map headers = Map.of("h", "v");
        // Each argument reaches the client unchanged and in order.
        new ValueHolder((UploadClient) (appId, status, thrown, bytes, map) -> calls.addAll(List.of(appId, status, thrown, bytes, map)))
                .onResponse("app", 500, error, body, headers);
        assertEquals(List.of("app", 500, error, body, headers), calls);
    }

    @Test
    public void bundlingAsksForAnUpToDateServicesPackage() throws Exception {
        EventData event = new EventData("open", new Bundle(), "app", 1L, false);
        // Kind 3 bundles the event for "pkg" through the dynamite service's host client.
        Runnable bundle = new DispatchTask((Object) dynamite, (Object) callback, (Object) event, (Object) "pkg", 3);
        // With no services package installed, the receiver gets an empty array and a warning is
        // logged.
        offMainThread(bundle);
        assertArrayEquals(new byte[0], answers.get(0));
        assertTrue(logged(Log.WARN, "Service unavailable or out of date"));

        // Version code 12450999 still gets an empty array.
        installServices(12450999);
        offMainThread(bundle);
        assertArrayEquals(new byte[0], answers.get(1));

        // At 12451000, the fake's bundle bytes come back and the fake saw the event and the
        // package.
        installServices(12451000);
        offMainThread(bundle);
        assertArrayEquals(new byte[]{3}, answers.get(2));
        assertEquals(List.of(event, "pkg"), calls);

        // With no service attached, the receiver gets null and an error is logged.
        client.service = null;
        offMainThread(bundle);
        assertNull(answers.get(3));
        assertTrue(logged(Log.ERROR, "Failed to send event to service to bundle"));
    }

    @Test
    public void fetchedEventsReachTheCallbackOffTheMainThread() throws Exception {
        // Kind 4 fetches events. The fake sees the event name, the package, and ServiceParams
        // naming this app's package.
        Runnable fetch = new DispatchTask((Object) dynamite, (Object) callback, (Object) "event", (Object) "pkg", 4);
        offMainThread(fetch);
        assertArrayEquals(new byte[]{4}, answers.get(0));
        assertEquals("event", calls.get(0));
        assertEquals("pkg", calls.get(1));
        assertEquals(app.getPackageName(), ((ServiceParams) calls.get(2)).packageName);
        // Run directly on the test's main thread, the same task throws IllegalStateException.
        assertThrows(IllegalStateException.class, fetch::run);
    }

    @Test
    public void triggerUrisAreSetAndTheWaiterWakes() throws Exception {
        // A thread waits on the output reference's monitor. The loop below holds off until that
        // thread is actually WAITING, so the notify cannot arrive before the wait.
        AtomicReference<Object> output = new AtomicReference<>("old");
        Thread waiter = new Thread(() -> {
            synchronized (output) {
                try {
                    output.wait();
                } catch (InterruptedException ignored) {
                }
            }
        });
        waiter.start();
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        Bundle extras = new Bundle();
        ServiceParams params = new ServiceParams("pkg", false);
        // Kind 5 stores the fake's URI list in the output reference, and the waiter is released.
        new DispatchTask((Object) client, (Object) output, (Object) params, (Object) extras, 5).run();
        // The waiter ends within 5 seconds, which shows that a notify reached it.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertEquals(List.of("uri"), output.get());
        assertEquals(List.of(extras, params), calls);

        // Without a service, the output keeps its old value and an error is logged.
        client.service = null;
        output.set("old");
        new DispatchTask((Object) client, (Object) output, (Object) params, (Object) extras, 5).run();
        assertEquals("old", output.get());
        assertTrue(logged(Log.ERROR, "Failed to get trigger URIs; not connected to service"));
    }

    @Test
    public void eventIsLoggedAsAutoWithACopyOfItsBundle() {
        Bundle params = new Bundle();
        params.putString("k", "v");
        long before = System.currentTimeMillis();
        // Kind 7, with a holder wrapping the host, logs the event through the host's logEvent.
        new DispatchTask((Object) new ValueHolder(host), (Object) "tag", (Object) "purchase", (Object) params, 7).run();
        EventData event = (EventData) calls.get(0);
        assertEquals("purchase", event.name);
        // The origin is "auto", the params are a separate Bundle holding the same entries, and the
        // timestamp is the wall-clock time of the call.
        assertEquals("auto", event.origin);
        assertEquals("v", event.params.getString("k"));
        assertNotSame(params, event.params);
        assertTrue(event.timestampMillis >= before && event.timestampMillis <= System.currentTimeMillis());
        assertEquals("tag", calls.get(1));
    }

    private void installServices(int versionCode) {
        PackageInfo info = new PackageInfo();
        // Installs the services package at the given version code through the shadow package
        // manager.
        info.packageName = "com.google.android.gms";
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void offMainThread(Runnable task) throws Exception {
        // Runs the task on a common-pool thread and blocks until it finishes, rethrowing any
        // failure wrapped in ExecutionException.
        CompletableFuture.runAsync(task).get();
    }

    private static boolean logged(int type, String message) {
        // True when any measurement-tagged log has the given level and contains the text.
        return ShadowLog.getLogsForTag("measurement").stream().anyMatch(log -> log.type == type && log.msg.contains(message));
    }

    public static class SettingsProvider extends ContentProvider {
        /**
         * The cursor every query returns; tests set it before each read.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Records each call's arguments in calls and returns fixed answers: one URI, {3} for bundling
     * and {4} for fetching.
     */
    private class FakeService implements analytics.MeasurementService {
        @Override
        public List getTriggerUris(Bundle bundle, ServiceParams params) {
            calls.addAll(List.of(bundle, params));
            return List.of("uri");
        }

        @Override
        public byte[] bundleEvent(EventData event, String packageName) {
            calls.addAll(List.of(event, packageName));
            return new byte[]{3};
        }

        @Override
        public byte[] fetchEvents(String eventName, String packageName, ServiceParams params) {
            calls.addAll(List.of(eventName, packageName, params));
            return new byte[]{4};
        }
    }

    /**
     * Returns the shared client, plus a new EventFactory and WallClock on each call, and records
     * logged events with their tag.
     */
    private class Host implements MeasurementHost {
        @Override
        public ServiceClient getServiceClient() {
            return client;
        }

        @Override
        public EventFactory getEventFactory() {
            return new EventFactory();
        }

        @Override
        public Object getClock() {
            return new timing.WallClock();
        }

        @Override
        public void logEvent(EventData event, String tag) {
            calls.addAll(List.of(event, tag));
        }
    }
}

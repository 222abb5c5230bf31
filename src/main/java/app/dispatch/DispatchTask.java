/*
 * Runs one of nine jobs chosen by taskKind, using up to four untyped arguments whose meaning
 * depends on that kind. Kind 0 closes a menu entry and acts on an enabled submenu item. Kinds 1
 * and 2 fill in log details (client address, cached system language tags, source, session) and
 * submit the event. Kinds 3 to 7 drive a measurement service client: they check availability,
 * queue a kind-6 task, call the service and hand results back, or build and log an event. Any
 * other kind, which the four-argument constructor sets to 8, polls audio players and reschedules
 * itself every 200 ms while any of them plays.
 */
package app.dispatch;

import reporting.ClientInfo;
import lists.FixedList;
import reporting.LookupResult;
import reporting.EventReporter;

import logging.EventLogger;
import logging.ArrayBackedList;

import analytics.MeasurementService;
import analytics.ServiceClient;
import analytics.MeasurementHost;
import analytics.EventFactory;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.RemoteException;
import android.view.MenuItem;

import com.google.android.gms.internal.measurement.IBundleReceiver;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReference;

import widget.MutablePair;

public final class DispatchTask implements Runnable {

    // Selects which job run() performs.
    public final int taskKind;
    /**
     * These four slots have no fixed meaning; each case in run() casts them to its own types, so a
     * wrong type for the chosen kind fails with ClassCastException only when the task runs.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Stores each argument in its same-named slot; the narrower Enum and String parameter types
     * let overload resolution tell this constructor apart from the all-Object one.
     */
    public DispatchTask(Object firstArg, Object secondArg, Enum thirdArg, String fourthArg, int taskKind) {
        this.taskKind = taskKind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    /**
     * Fills the fourth slot first. For example, the kind-6 task built in case 3 passes (client,
     * bundle, packageName, callback), so client lands in fourthArg, bundle in firstArg,
     * packageName in secondArg and callback in thirdArg, which is exactly what case 6 reads.
     * Callers cast their arguments to Object to select this constructor.
     */
    public DispatchTask(Object fourthArg, Object firstArg, Object secondArg, Object thirdArg, int taskKind) {
        this.taskKind = taskKind;
        this.fourthArg = fourthArg;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Builds the audio position poller, which the default case handles. Every argument is held
     * through a WeakReference, so the task does not keep the map, channel, handler or callback
     * from being garbage collected, and run() stops polling once any of them is gone. The channel
     * is the only argument not passed to checkParam.
     */
    public DispatchTask(ConcurrentHashMap mediaPlayers,
                        MethodChannel channel,
                        Handler handler,
                        audioplugin.UpdateCallback updateCallback) {
        this.taskKind = 8;
        guards.Params.checkParam(mediaPlayers, "mediaPlayers");
        guards.Params.checkParam(handler, "handler");
        guards.Params.checkParam(updateCallback, "updateCallback");
        this.firstArg = new WeakReference<>(mediaPlayers);
        this.secondArg = new WeakReference<>(channel);
        this.thirdArg = new WeakReference<>(handler);
        this.fourthArg = new WeakReference<>(updateCallback);
    }

    @Override
    public final void run() {
        switch (this.taskKind) {
            case 0: {
                // A null entry skips only the close step; the submenu check below still runs.
                MenuEntry menuEntry = (MenuEntry) this.firstArg;
                if (menuEntry != null) {
                    app.core.ValueHolder state = (app.core.ValueHolder) this.fourthArg;
                    MenuPopup menu = (MenuPopup) state.value;
                    // closeImmediately is raised just around the close(false) call and lowered
                    // right after it, so the flag affects only this close.
                    menu.closeImmediately = true;
                    menuEntry.presenter.close(false);
                    menu.closeImmediately = false;
                }
                MenuItem item = (MenuItem) this.secondArg;
                // Only an item that is both enabled and has a submenu is acted on, with flag 4;
                // otherwise the task ends with no further effect.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuModel) this.thirdArg).performItemAction(item, null, 4);
                    return;
                }
                return;
            }

            case 1: {
                EventReporter reporter = (EventReporter) this.firstArg;
                logs.LogEvent request = (logs.LogEvent) this.secondArg;
                LookupResult ipResolver = (LookupResult) this.thirdArg;
                String sessionId = (String) this.fourthArg;
                // The resolver goes into the payload pair's second slot before the details are
                // built, so the event carries it when it is submitted.
                MutablePair metadataWrapper = (MutablePair) request.payload;
                metadataWrapper.second = ipResolver;
                ClientInfo clientInfo = (ClientInfo) metadataWrapper.first;
                String clientIp;
                // Falls back to "NA" when there is no client info, or when its address is null or
                // empty.
                if (clientInfo != null && (clientIp = clientInfo.address) != null && !clientIp.isEmpty()) {
                    checks.Checks.checkNotNull(clientIp);
                } else {
                    clientIp = "NA";
                }
                logdata.LogDetails builder = new logdata.LogDetails();
                builder.appName = reporter.appName;
                builder.appVersion = reporter.appVersion;
                FixedList languages;
                // The language list is built under the class lock and stored in a static field, so
                // concurrent tasks build it at most once. Later tasks reuse it, which means it
                // reflects the system locales as they were at first use.
                synchronized (EventReporter.class) {
                    languages = EventReporter.cachedLanguages;
                    if (languages == null) {
                        // Reads the system-wide configuration rather than an app context and
                        // collects each locale's language tag in list order.
                        LocaleList localeList = compat.ConfigHelper.getLocales(Resources.getSystem().getConfiguration());
                        compat.LocaleListWrapper wrapper = new compat.LocaleListWrapper(new compat.LocaleListImpl(localeList));
                        reporting.LanguageListBuilder languageBuilder = new reporting.LanguageListBuilder(0);
                        for (int i = 0; i < wrapper.size(); i++) {
                            Locale locale = ((compat.LocaleListImpl) wrapper.impl).locales.get(i);
                            languageBuilder.add(locale.toLanguageTag());
                        }
                        languages = languageBuilder.build();
                        EventReporter.cachedLanguages = languages;
                    }
                }
                builder.languages = languages;
                builder.enabled = Boolean.TRUE;
                builder.clientIp = clientIp;
                builder.sessionId = sessionId;
                // An explicit source override takes priority; otherwise the value from the default
                // supplier is used.
                builder.sourceName = reporter.sourceOverride.isPresent()
                        ? (String) reporter.sourceOverride.get()
                        : reporter.defaultSource.get();
                builder.code = 10;
                builder.tag = reporter.tag;
                request.details = builder;
                // Submission comes last, after the details have been attached to the request.
                reporter.sink.submit(request);
                return;
            }

            // Follows the same flow as kind 1 but for an EventLogger and its own cache, and it
            // builds the language list by hand in a growable array.
            case 2: {
                EventLogger logger = (EventLogger) this.firstArg;
                logs.LogEvent request = (logs.LogEvent) this.secondArg;
                LookupResult ipResolver = (LookupResult) this.thirdArg;
                String sessionId = (String) this.fourthArg;
                String clientIp;
                MutablePair metadataWrapper = (MutablePair) request.payload;
                metadataWrapper.second = ipResolver;
                ClientInfo clientDetails = (ClientInfo) metadataWrapper.first;
                if (clientDetails != null) {
                    clientIp = clientDetails.address;
                    if (clientIp == null || clientIp.isEmpty()) {
                        clientIp = "NA";
                    }
                } else {
                    clientIp = "NA";
                }
                logdata.LogDetails builder = new logdata.LogDetails();
                builder.appName = logger.appName;
                builder.appVersion = logger.appVersion;
                ArrayBackedList languages;
                synchronized (EventLogger.class) {
                    languages = EventLogger.cachedLanguages;
                    if (languages == null) {
                        LocaleList localeList = compat.ConfigHelper.getLocales(Resources.getSystem().getConfiguration());
                        compat.LocaleListWrapper wrapper = new compat.LocaleListWrapper(new compat.LocaleListImpl(localeList));
                        // The array starts with room for four tags; count is the number of filled
                        // slots and also the index of the next free one.
                        Object[] languageTags = new Object[4];
                        int count = 0;
                        for (int i = 0; i < wrapper.size(); i++) {
                            Locale locale = ((compat.LocaleListImpl) wrapper.impl).locales.get(i);
                            String languageTag = locale.toLanguageTag();
                            int needed = count + 1;
                            int length = languageTags.length;
                            // grow the backing array by about half when it is full
                            if (length < needed) {
                                // The new length is the old length plus half plus one. Once four
                                // tags fill the array, the fifth grows it to 4 + 2 + 1 = 7 slots,
                                // and the next growth gives 7 + 3 + 1 = 11.
                                int newLength = length + (length >> 1) + 1;
                                // If the computed length is still too small, it falls back to
                                // twice the highest power of two that is not above count.
                                if (newLength < needed) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                // A negative length means the addition overflowed int, so the size
                                // is capped at Integer.MAX_VALUE.
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                languageTags = Arrays.copyOf(languageTags, newLength);
                            }
                            languageTags[count] = languageTag;
                            count = needed;
                        }
                        // When there are no locales, the shared EMPTY list is used instead of a
                        // new object.
                        if (count == 0) {
                            languages = ArrayBackedList.EMPTY;
                        } else {
                            languages = new ArrayBackedList(count, languageTags);
                        }
                        EventLogger.cachedLanguages = languages;
                    }
                }
                builder.languages = languages;
                builder.enabled = Boolean.TRUE;
                builder.clientIp = clientIp;
                builder.sessionId = sessionId;
                builder.sourceName = logger.sourceOverride.isPresent()
                        ? (String) logger.sourceOverride.get()
                        : logger.defaultSource.get();
                builder.code = 10;
                builder.tag = logger.tag;
                request.details = builder;
                logger.sink.submit(request);
                return;
            }

            case 3: {
                // In both case 3 and case 4, the two client checks run before any service work
                // starts.
                AppMeasurementDynamiteService service = (AppMeasurementDynamiteService) this.fourthArg;
                ServiceClient client = service.host.getServiceClient();
                IBundleReceiver callback = (IBundleReceiver) this.firstArg;
                analytics.EventData bundle = (analytics.EventData) this.secondArg;
                String packageName = (String) this.thirdArg;
                client.checkOnWorkerThread();
                client.checkInitialized();
                // A nonzero availability result means no bundling happens: a warning is logged and
                // the callback still receives an empty byte array, so the caller gets an answer
                // either way.
                if (availability.AvailabilityChecker.INSTANCE.checkAvailability(client.getUtils().getContext(), 12451000) != 0) {
                    client.getLogger().warning.report("Not bundling data. Service unavailable or out of date");
                    client.getUtils().sendBytes(callback, new byte[0]);
                    return;
                } else {
                    // Otherwise the actual bundling is queued as a kind-6 task on the service,
                    // with the bundle as the event and packageName as the second argument to the
                    // service call.
                    client.runOnService(new DispatchTask((Object) client, (Object) bundle, (Object) packageName, (Object) callback, 6));
                    return;
                }
            }

            case 4: {
                AppMeasurementDynamiteService service = (AppMeasurementDynamiteService) this.fourthArg;
                ServiceClient client = service.host.getServiceClient();
                IBundleReceiver callback = (IBundleReceiver) this.firstArg;
                String eventName = (String) this.secondArg;
                String packageName = (String) this.thirdArg;
                client.checkOnWorkerThread();
                client.checkInitialized();
                // Service parameters are built with false, then passed along with the event name,
                // package name and callback to a separate task that runs on the service.
                analytics.ServiceParams config = client.buildServiceParams(false);
                client.runOnService(new jobs.ServiceTask(client, eventName, packageName, config, callback));
                return;
            }

            case 5: {
                // Another thread may be waiting on outputRef; holding its monitor here is what
                // allows the finally block to call notify.
                AtomicReference outputRef = (AtomicReference) this.firstArg;
                synchronized (outputRef) {
                    try {
                        ServiceClient client = (ServiceClient) this.fourthArg;
                        MeasurementService measurementService = client.service;
                        // With no connected service, only an error is logged and outputRef keeps
                        // its old value, but a waiter is still notified.
                        if (measurementService == null) {
                            client.getLogger().error.report("Failed to get trigger URIs; not connected to service");
                        } else {
                            analytics.ServiceParams serviceParams = (analytics.ServiceParams) this.secondArg;
                            checks.Checks.checkNotNull(serviceParams);
                            // The result is stored in outputRef before the client is told that the
                            // service call finished.
                            outputRef.set(measurementService.getTriggerUris((Bundle) this.thirdArg, serviceParams));
                            ((ServiceClient) this.fourthArg).onServiceCallDone();
                        }
                    } catch (RemoteException ex) {
                        ServiceClient client = (ServiceClient) this.fourthArg;
                        client.getLogger().error.reportWithCause(ex, "Failed to get trigger URIs; remote exception");
                    } finally {
                        // Runs on every path, including a remote failure, so one thread waiting on
                        // outputRef wakes up.
                        outputRef.notify();
                    }
                    return;
                }
            }

            case 6: {
                // responseData stays null unless the service call succeeds, and it is sent to the
                // callback whatever the outcome.
                IBundleReceiver callback = (IBundleReceiver) this.thirdArg;
                byte[] responseData = null;
                ServiceClient client = (ServiceClient) this.fourthArg;
                try {
                    try {
                        MeasurementService measurementService = client.service;
                        if (measurementService == null) {
                            client.getLogger().error.report("Discarding data. Failed to send event to service to bundle");
                        } else {
                            analytics.EventData event = (analytics.EventData) this.firstArg;
                            String reason = (String) this.secondArg;
                            // secondArg holds the package name that case 3 passed along.
                            responseData = measurementService.bundleEvent(event, reason);
                            ((ServiceClient) this.fourthArg).onServiceCallDone();
                        }
                    } catch (RemoteException ex) {
                        client.getLogger().error.reportWithCause(ex, "Failed to send event to the service to bundle");
                    }
                } catch (Throwable t) {
                    // Any other throwable still delivers the current data to the callback before
                    // it is rethrown.
                    client.getUtils().sendBytes(callback, responseData);
                    throw t;
                }
                // Normal completion, including a logged failure, sends the data exactly once,
                // here.
                client.getUtils().sendBytes(callback, responseData);
                return;
            }

            case 7: {
                // The host is read from the holder when the task runs, not when the task is built.
                app.core.ValueHolder state = (app.core.ValueHolder) this.fourthArg;
                MeasurementHost host = (MeasurementHost) state.value;
                EventFactory processor = host.getEventFactory();
                String tag = (String) this.firstArg;
                String name = (String) this.secondArg;
                Bundle bundle = (Bundle) this.thirdArg;
                timing.WallClock clock = (timing.WallClock) host.getClock();
                // The event is stamped with the current wall-clock time and origin "auto" before
                // it is logged under tag.
                analytics.EventData event = processor.createEvent(name, bundle, "auto", System.currentTimeMillis(), false);
                checks.Checks.checkNotNull(event);
                host.logEvent(event, tag);
                return;
            }

            default: {
                // If any of the four references has been collected, the else branch runs and
                // polling stops.
                Map players = (ConcurrentMap) ((WeakReference) this.firstArg).get();
                MethodChannel channel = (MethodChannel) ((WeakReference) this.secondArg).get();
                Handler handler = (Handler) ((WeakReference) this.thirdArg).get();
                audioplugin.UpdateCallback callback = (audioplugin.UpdateCallback) ((WeakReference) this.fourthArg).get();
                if (players != null && channel != null && handler != null && callback != null) {
                    boolean hasPlaying = false;
                    for (audioplayer.PlayerWrapper playerDelegate : (Collection<audioplayer.PlayerWrapper>) players.values()) {
                        // A player counts only if it is flagged as playing and prepared, and its
                        // backend also reports that it is actually playing.
                        if (playerDelegate.playing && playerDelegate.prepared) {
                            audioplayer.PlayerBackend mediaPlayer = playerDelegate.player;
                            if (mediaPlayer != null && mediaPlayer.isActuallyPlaying()) {
                                Integer currentPosition = null;
                                if (playerDelegate.prepared && (mediaPlayer = playerDelegate.player) != null) {
                                    currentPosition = mediaPlayer.getCurrentPosition();
                                }
                                // Sends the position under the key "value", using 0 when no
                                // position could be read.
                                Map arguments = collections.MapUtils.hashMapOf(
                                    new MutablePair("value", Integer.valueOf(currentPosition != null ? currentPosition.intValue() : 0))
                                );
                                playerDelegate.eventHandler.send("audio.onCurrentPosition", arguments);
                                hasPlaying = true;
                            }
                        }
                    }
                    // While any player is playing, the same task reposts itself after 200 ms, and
                    // the map is read again on each run.
                    if (hasPlaying) {
                        handler.postDelayed(this, 200L);
                        return;
                    }
                    // When nothing is playing, the plugin's stored update task is removed from the
                    // plugin's handler, which ends the cycle when that stored task is this one.
                    audioplugin.AudioPlugin cached = (audioplugin.AudioPlugin) callback;
                    Runnable task = cached.updateTask;
                    if (task != null) {
                        cached.handler.removeCallbacks(task);
                        return;
                    }
                    return;
                } else {
                    // Even when other references are gone, a callback that is still alive is used
                    // to cancel pending updates.
                    if (callback != null) {
                        audioplugin.AudioPlugin cached = (audioplugin.AudioPlugin) callback;
                        Runnable task = cached.updateTask;
                        if (task != null) {
                            cached.handler.removeCallbacks(task);
                        }
                    }
                    return;
                }
            }
        }
    }
}

/*
 * Wraps one untyped value and implements many unrelated callback interfaces, each method casting
 * value to the type it needs, so the constructor's choice decides which methods can run. The
 * largest group treats value as an ArrayList of TimedCues kept sorted by start time: addSorted
 * inserts, indexAfter locates, and the lookup and discard methods build on it. Other methods parse
 * ID3 headers through a ByteReader, read a ByteBuffer, query a content provider, send a one-way
 * binder call, or forward events to a wrapped renderer, media period, menu view, input content or
 * message listener.
 */
package app.core;

import pdf.DocumentSource;

import video.FrameListener;
import video.FirstFrameNotifier;

import checks.Checks;

import collect.ListUtils;

import measurement.Logger;
import measurement.ResponseCallback;
import measurement.MeasurementService;
import measurement.ConsentStatus;
import measurement.UploadClient;
import measurement.ConsentCodes;

import tasks.TaskSource;

import lists.FixedList;
import logging.ArrayBackedList;

import android.content.ClipDescription;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.auth.ConfigurationContentLoader;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import media.MediaTrackGroup;

import parsing.ByteReader;

import actionbar.ToolbarBar;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationHandler;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.dispatch.MenuCallback;
import app.dispatch.MenuModel;

import support.MenuItemListener;

import loader.LoaderHost;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageCallbackBoundaryInterface;

import maps.CompactMap;

import remote.RemoteCall;

import api.RequestData;

import web.MessageListener;

import mediasource.ContinueCallback;
import mediasource.LoadingPart;
import mediasource.TrackGroups;

import webmessage.WebMessages;

public final class ValueHolder implements actionbar.ActionCallback, MenuItemListener, MenuCallback, input.ContentInfoAccess, DocumentSource, ContinueCallback, playback.PlaybackCallback, WebMessageCallbackBoundaryInterface, inject.InstanceFactory, subtitle.CueStore, RemoteCall, ResponseCallback, FrameListener {
    public volatile static ValueHolder instance;
    /**
     * The only state; a method called on a holder of the wrong type fails with ClassCastException.
     */
    public Object value;

    /**
     * Code 15 gives the ArrayList used by the cue methods, 16 a 10-byte ByteReader for
     * readId3Metadata, 24 a HashMap, and any code other than 15, 16, 24 or 25 a HashSet.
     */
    public ValueHolder(int i) {
        if (i != 15) {
            if (i != 16) {
                if (i != 24) {
                    if (i != 25) {
                        this.value = new HashSet();
                        return;
                    }
                    return;
                }
                this.value = new HashMap();
                return;
            }
            value = new ByteReader(10);
            return;
        }
        value = new ArrayList();
    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    public ValueHolder(Object obj, int i) {
        this.value = obj;
    }

    /**
     * Insertion-ordered set, which removeListener treats as a plain Set.
     */
    public ValueHolder() {
        this.value = new LinkedHashSet();
    }

    /**
     * Null, empty or multi-character input maps to UNINITIALIZED, so "ab" and "" give the same
     * status; only a single character is decoded.
     */
    public static ValueHolder fromString(String consent) {
        ConsentStatus status;
        if (TextUtils.isEmpty(consent) || consent.length() > 1) {
            status = ConsentStatus.UNINITIALIZED;
        } else {
            status = ConsentCodes.fromChar(consent.charAt(0));
        }
        return new ValueHolder(status);
    }

    /**
     * Builds a key-to-value map from the provider's rows, column 0 as key and column 1 as value; a
     * later row with a duplicate key overwrites the earlier one.
     */
    public Object queryMap() {
        ConfigurationContentLoader settings = (ConfigurationContentLoader) this.value;
        String[] columns = ConfigurationContentLoader.COLUMNS;
        Cursor query = settings.contentResolver.query(settings.uri, columns, null, null, null);
        // A null cursor and a zero-row cursor both yield an immutable empty map.
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows use a CompactMap sized to the count; larger results use a HashMap
            // with load factor 1.0, so count entries fit without a resize.
            Map entries = count <= 256 ? new CompactMap(count) : new HashMap(count, 1.0f);
            while (query.moveToNext()) {
                entries.put(query.getString(0), query.getString(1));
            }
            return entries;
        } finally {
            // Closing in finally releases the cursor on the zero-row return and on any exception
            // while reading.
            query.close();
        }
    }

    /**
     * Returns true only when appId is empty and the logger accepts the debug level.
     */
    public boolean isPending() {
        if (TextUtils.isEmpty(((MeasurementService) this.value).appId)) {
            Logger logger = ((MeasurementService) this.value).logger;
            MeasurementService.checkInitialized(logger);
            if (logger.isLoggable(Log.DEBUG)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void maybeThrowError() {
        try {
            ((LoaderHost) this.value).loader.throwIfFailed();
            failure.LoadFailure error = ((LoaderHost) this.value).fatalError;
            if (error != null) {
                throw error;
            }
        } catch (Throwable thrown) {
            // rethrow itself throws, so this throw only marks the path as ending; the throwable
            // passes through unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public FixedList getSampleAtTime(long j) {
        int index = indexAfter(j);
        if (index == 0) {
            return ArrayBackedList.EMPTY;
        }
        cues.TimedCues entry = (cues.TimedCues) ((ArrayList) this.value).get(index - 1);
        long endTime = entry.endTimeUs;
        return (endTime == -9223372036854775807L || j < endTime) ? entry.cues : ArrayBackedList.EMPTY;
    }

    @Override
    public void onContinueLoadingRequested(LoadingPart part) {
        merging.MergedPeriod period = (merging.MergedPeriod) this.value;
        // Passes the merged period rather than the child part, so the outer callback sees one
        // source.
        period.callback.onContinueLoadingRequested(period);
    }

    @Override
    public void clear() {
        ((ArrayList) this.value).clear();
    }

    @Override
    public boolean addSorted(cues.TimedCues entry, long j) {
        long startTime = entry.startTimeUs;
        // -9223372036854775807L stands for an unset time
        Checks.checkArgument(startTime != -9223372036854775807L);
        boolean changesCurrent = (startTime <= j && (entry.endTimeUs == -9223372036854775807L || j < entry.endTimeUs));
        // Scanning from the end means an in-order append stops after one comparison.
        int index = ((ArrayList) this.value).size() - 1;
        while (true) {
            // Every entry starts later, so insertion goes to position 0.
            if (index < 0) {
                index = -1;
                break;
            }
            if (startTime >= ((cues.TimedCues) ((ArrayList) this.value).get(index)).startTimeUs) {
                break;
            }
            if (((cues.TimedCues) ((ArrayList) this.value).get(index)).startTimeUs <= j) {
                changesCurrent = false;
            }
            index--;
        }
        ((ArrayList) this.value).add(index + 1, entry);
        return changesCurrent;
    }

    @Override
    public void onFirstFrameRendered() {
        // Posts the notification with the current elapsedRealtime timestamp; with no handler
        // nothing is posted, but the rendered flag is still set. A missing output surface fails
        // the null check first.
        video.VideoRenderer renderer = (video.VideoRenderer) this.value;
        Checks.checkNotNull(renderer.outputSurface);
        Surface surface = renderer.outputSurface;
        events.EventDispatcher dispatcher = renderer.eventDispatcher;
        if (dispatcher.handler != null) {
            ((Handler) dispatcher.handler).post(new FirstFrameNotifier(dispatcher, surface, SystemClock.elapsedRealtime()));
        }
        renderer.firstFrameRendered = true;
    }

    @Override
    public void onResponse(String appId, int status, Throwable error, byte[] body, Map headers) {
        ((UploadClient) this.value).onResponse(appId, status, error, body, headers);
    }

    @Override
    public void onFrameDropped() {
        ((video.VideoRenderer) this.value).updateFrameCounters(0, 1);
    }

    @Override
    public Object get() {
        // Reads the Context from the wrapped provider; a null package name raises
        // NullPointerException with this message.
        String packageName = ((Context) ((inject.InstanceFactory) this.value).get()).getPackageName();
        Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method");
        return packageName;
    }

    @Override
    public ClipDescription getDescription() {
        return ((InputContentInfo) this.value).getDescription();
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_CALLBACK_ON_MESSAGE"};
    }

    @Override
    public long getNextSampleTime(long j) {
        if (((ArrayList) this.value).isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (j < ((cues.TimedCues) ((ArrayList) this.value).get(0)).startTimeUs) {
            return ((cues.TimedCues) ((ArrayList) this.value).get(0)).startTimeUs;
        }
        for (int i = 1; i < ((ArrayList) this.value).size(); i++) {
            cues.TimedCues entry = (cues.TimedCues) ((ArrayList) this.value).get(i);
            if (j < entry.startTimeUs) {
                long previousEnd = ((cues.TimedCues) ((ArrayList) this.value).get(i - 1)).endTimeUs;
                long start = entry.startTimeUs;
                // An unset, already passed or overlapping previous end is skipped in favour of the
                // next start.
                return (previousEnd == -9223372036854775807L || previousEnd <= j || previousEnd >= start) ? start : previousEnd;
            }
        }
        long lastEnd = ((cues.TimedCues) ListUtils.getLast((ArrayList) this.value)).endTimeUs;
        if (lastEnd == -9223372036854775807L || j >= lastEnd) {
            return Long.MIN_VALUE;
        }
        return lastEnd;
    }

    @Override
    public Object getInputContentInfo() {
        return this.value;
    }

    @Override
    public Uri getContentUri() {
        return ((InputContentInfo) this.value).getContentUri();
    }

    @Override
    public void requestPermission() {
        ((InputContentInfo) this.value).requestPermission();
    }

    @Override
    public void transactToRemote(api.ApiClient client, Object taskSource) {
        try {
            api.BaseClient baseClient = (service.ServiceClient) client;
            TaskSource task = (TaskSource) taskSource;
            binder.BinderProxy proxy = (service.ServiceProxy) baseClient.getService();
            RequestData data = (RequestData) this.value;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            marshal.ParcelWriter.writeParcelable(parcel, data);
            try {
                // A one-way call passes no reply parcel.
                proxy.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycled in finally so the pooled parcel is returned even when transact throws.
                parcel.recycle();
            }
            task.setResult(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Uri getLinkUri() {
        return ((InputContentInfo) this.value).getLinkUri();
    }

    /**
     * Returns false when the view's mOnMenuItemClickListener is null. Otherwise the toolbar's
     * mOnMenuItemClickListener is consulted only when its mMenuHostHelper.handleMenuItem returns
     * false.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        ActionMenuView actionMenuView = (ActionMenuView) this.value;
        support.MenuClickHandler clickHandler = actionMenuView.mOnMenuItemClickListener;
        boolean handled = false;
        if (clickHandler != null) {
            menus.ToolbarMenuHost host = (menus.ToolbarMenuHost) actionMenuView.mOnMenuItemClickListener;
            if (!((Toolbar) host.toolbar).mMenuHostHelper.handleMenuItem(menuItem)) {
                MenuItemListener listener = ((Toolbar) host.toolbar).mOnMenuItemClickListener;
                // The toolbar's listener must be a ValueHolder wrapping a ToolbarBar, or this cast
                // throws.
                if (listener == null || !((ToolbarBar) ((ValueHolder) listener).value).windowCallback.onMenuItemSelected(0, menuItem)) {
                    return handled;
                }
            }
            // Reached when the menu host helper or the window callback consumed the item.
            handled = true;
        }
        return handled;
    }

    @Override
    public long getPreviousSampleTime(long j) {
        if (((ArrayList) this.value).isEmpty()) {
            return -9223372036854775807L;
        }
        if (j >= ((cues.TimedCues) ((ArrayList) this.value).get(0)).startTimeUs) {
            for (int i = 1; i < ((ArrayList) this.value).size(); i++) {
                long start = ((cues.TimedCues) ((ArrayList) this.value).get(i)).startTimeUs;
                if (j == start) {
                    return start;
                }
                if (j < start) {
                    cues.TimedCues previous = (cues.TimedCues) ((ArrayList) this.value).get(i - 1);
                    long previousEnd = previous.endTimeUs;
                    return previousEnd == -9223372036854775807L || previousEnd > j ? previous.startTimeUs : previousEnd;
                }
            }
            cues.TimedCues last = (cues.TimedCues) ListUtils.getLast((ArrayList) this.value);
            long lastEnd = last.endTimeUs;
            return lastEnd == -9223372036854775807L || j < lastEnd ? last.startTimeUs : lastEnd;
        }
        return -9223372036854775807L;
    }

    @Override
    public void onMessage(InvocationHandler port, InvocationHandler message) {
        ((MessageListener) this.value).onMessage(new webmessage.MessagePortProxy(port), WebMessages.fromBoundary((WebMessageBoundaryInterface) proxies.BoundaryProxies.castTo(WebMessageBoundaryInterface.class, message)));
    }

    @Override
    public PdfDocument openDocument(Context context, PdfiumCore pdfiumCore, String password) throws FileNotFoundException {
        // value must be a Uri; it is opened read-only and a missing file raises
        // FileNotFoundException before Pdfium sees it.
        return pdfiumCore.newDocument(context.getContentResolver().openFileDescriptor((Uri) this.value, "r"), password);
    }

    @Override
    public void dispatchMenuChange(MenuModel menu) {
        MenuCallback callback = ((ActionMenuView) this.value).mMenuBuilderCallback;
        if (callback != null) {
            callback.dispatchMenuChange(menu);
        }
    }

    @Override
    public void discardBefore(long j) {
        int count = indexAfter(j);
        if (count > 0) {
            ((ArrayList) this.value).subList(0, count).clear();
        }
    }

    /**
     * Synchronized on this holder, so concurrent removals from the wrapped set are serialized.
     */
    public synchronized void removeListener(listeners.Listener listener) {
        ((Set) this.value).remove(listener);
    }

    public int indexAfter(long j) {
        // Linear scan for the first entry starting strictly after j; equal starts count as
        // earlier, so starts 0, 10, 20 with j=10 give 2, and a j past all starts gives the size.
        for (int i = 0; i < ((ArrayList) this.value).size(); i++) {
            if (j < ((cues.TimedCues) ((ArrayList) this.value).get(i)).startTimeUs) {
                return i;
            }
        }
        return ((ArrayList) this.value).size();
    }

    public void finalizeGroups() {
        // Each child reports here once; only the call that brings pendingCount to zero or below
        // builds the result. With three children the first two calls just decrement.
        int remaining = ((merging.MergedPeriod) this.value).pendingCount - 1;
        ((merging.MergedPeriod) this.value).pendingCount = remaining;
        if (remaining > 0) {
            return;
        }
        // The first pass totals group counts so the array is sized exactly; the second copies
        // groups in child order.
        int total = 0;
        for (merging.ChildPeriod child : ((merging.MergedPeriod) this.value).children) {
            child.assertPrepared();
            total += child.trackGroups.length;
        }
        MediaTrackGroup[] groups = new MediaTrackGroup[total];
        int index = 0;
        for (merging.ChildPeriod child : ((merging.MergedPeriod) this.value).children) {
            child.assertPrepared();
            int count = child.trackGroups.length;
            int k = 0;
            while (k < count) {
                child.assertPrepared();
                groups[index] = child.trackGroups.get(k);
                k++;
                index++;
            }
        }
        ((merging.MergedPeriod) this.value).trackGroups = new TrackGroups(groups);
        ((merging.MergedPeriod) this.value).callback.onPrepared((merging.MergedPeriod) this.value);
    }

    public media.TagMetadata readId3Metadata(extractor.InputReader reader, frames.FramePredicate predicate) throws EOFException {
        // Walks consecutive ID3 tags from the current peek position, decoding only the first and
        // skipping the rest, and stops at end of input or a header without the marker. Returns
        // null when no tag is found.
        int totalLength = 0;
        media.TagMetadata metadata = null;
        while (true) {
            try {
                reader.peekFully(((ByteReader) this.value).data, 0, 10);
            } catch (EOFException unused) {
                break;
            }
            ((ByteReader) this.value).setPosition(0);
            // 0x494433, the "ID3" header marker
            if (((ByteReader) this.value).readUnsignedInt24() != 4801587) {
                break;
            }
            ((ByteReader) this.value).skipBytes(3);
            int size = ((ByteReader) this.value).readSyncSafeInt();
            // The sync-safe size excludes the header, so a size of 1000 means a 1010-byte tag.
            int tagLength = size + 10;
            if (metadata == null) {
                byte[] tag = new byte[tagLength];
                System.arraycopy(((ByteReader) this.value).data, 0, tag, 0, 10);
                reader.peekFully(tag, 10, size);
                metadata = new tags.TagParser(predicate).decode(tagLength, tag);
            } else {
                reader.advancePeek(size);
            }
            totalLength += tagLength;
        }
        // Resetting then advancing by the summed lengths leaves the peek position just past every
        // tag found.
        reader.resetPeek();
        reader.advancePeek(totalLength);
        return metadata;
    }

    public long readUnsignedInt() {
        // The mask widens the signed int to unsigned, so bytes FF FF FF FF become 4294967295
        // instead of -1.
        return ((ByteBuffer) this.value).getInt() & 4294967295L;
    }

    public void skipBytes(int length) {
        ((Buffer) ((ByteBuffer) this.value)).position(((ByteBuffer) this.value).position() + length);
    }

    public ValueHolder(int i, int i2) {
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Robolectric tests for media helpers reached through ValueHolder, which is built around a
 * different object in each test: a cue timeline, a merged period, an ID3 reader, a video renderer,
 * a loader host and a byte buffer. Each test drives the holder's methods and checks the effect on
 * that object or on recording callbacks. The private helpers at the end build ID3 tags and frames
 * byte by byte, with syncsafe sizes where the version needs them. This lets the reader be fed
 * exact input, including sizes that would decode differently under the wrong rule.
 */
package app.core;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_16;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import cues.TimedCues;
import events.EventDispatcher;
import extractor.InputReader;
import failure.LoadFailure;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import loader.Loader;
import loader.LoaderHost;
import logging.ArrayBackedList;
import media.MediaTrackGroup;
import media.TagMetadata;
import mediasource.LoadingPart;
import mediasource.TrackGroups;
import merging.ChildPeriod;
import merging.MergedPeriod;
import merging.PeriodCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import video.VideoRenderer;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Equals Long.MIN_VALUE + 1. This keeps it distinct from Long.MIN_VALUE, which
     * getNextSampleTime returns when no later time exists.
     */
    private static final long UNSET = -9223372036854775807L;

    @Test
    public void cueTimelineKeepsStartOrderAndAnswersByTime() {
        ValueHolder timeline = new ValueHolder(15);
        // The early entry spans 0 to 50. The late entry starts at 100 and has no end time.
        TimedCues early = new TimedCues(new ArrayBackedList(1, new Object[]{"early"}), 0, 50);
        TimedCues late = new TimedCues(new ArrayBackedList(1, new Object[]{"late"}), 100, UNSET);
        // The return value says whether the added entry is the one in effect at the given time.
        // The late entry starts at 100, so at time 20 the answer is false, while the early entry
        // covers 20 and returns true.
        assertFalse(timeline.addSorted(late, 20));
        assertTrue(timeline.addSorted(early, 20));
        // Entries are kept ordered by start time, not by insertion order.
        assertEquals(List.of(early, late), timeline.value);

        // Time 20 falls inside the early entry. Time 70 lies in the gap between the early entry's
        // end at 50 and the late entry's start at 100, so it gets the shared empty list. The late
        // entry has no end, so time 1000 still finds it.
        assertSame(early.cues, timeline.getSampleAtTime(20));
        assertSame(ArrayBackedList.EMPTY, timeline.getSampleAtTime(70));
        assertSame(late.cues, timeline.getSampleAtTime(1000));
        // The next change is the current entry's end or the next entry's start. After the last
        // open-ended entry there is none, which is reported as Long.MIN_VALUE.
        assertEquals(50, timeline.getNextSampleTime(20));
        assertEquals(100, timeline.getNextSampleTime(60));
        assertEquals(Long.MIN_VALUE, timeline.getNextSampleTime(150));
        // The previous change is the latest start or end at or before the query. Time 70 gives the
        // early entry's end 50, time 30 gives its start 0, time 100 matches the late entry's start
        // exactly, and a time before everything gives UNSET.
        assertEquals(50, timeline.getPreviousSampleTime(70));
        assertEquals(0, timeline.getPreviousSampleTime(30));
        assertEquals(100, timeline.getPreviousSampleTime(100));
        assertEquals(UNSET, timeline.getPreviousSampleTime(-5));

        // An entry that starts before the one active at the time does not become current.
        TimedCues middle = new TimedCues(ArrayBackedList.EMPTY, 10, UNSET);
        assertFalse(timeline.addSorted(middle, 150));
        assertEquals(List.of(early, middle, late), timeline.value);
        // With 10 as the cut-off, both the early and the middle entries are removed, the middle
        // one even though it starts exactly at 10. Only the late entry remains.
        timeline.discardBefore(10);
        assertEquals(List.of(late), timeline.value);
        timeline.clear();
        // After clear, every time maps to the shared empty list.
        assertSame(ArrayBackedList.EMPTY, timeline.getSampleAtTime(1000));
        // An entry whose start is UNSET is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> timeline.addSorted(new TimedCues(ArrayBackedList.EMPTY, UNSET, 0), 0));
    }

    @Test
    public void mergedPeriodPreparesWhenTheLastChildIs() {
        List<Object> heard = new ArrayList<>();
        // Records prepared periods and continue-loading requests in the order they arrive.
        PeriodCallback callback = new PeriodCallback() {
            @Override
            public void onPrepared(MergedPeriod period) {
                heard.add(period);
            }

            @Override
            public void onContinueLoadingRequested(LoadingPart part) {
                heard.add(part);
            }
        };
        ChildPeriod first = new ChildPeriod();
        ChildPeriod second = new ChildPeriod();
        MergedPeriod period = new MergedPeriod(callback, new ChildPeriod[]{first, second});
        ValueHolder holder = new ValueHolder(period);
        MediaTrackGroup a = new MediaTrackGroup(), b = new MediaTrackGroup(), c = new MediaTrackGroup();
        first.trackGroups = new TrackGroups(a, b);
        // With only the first child's groups set, nothing is reported yet.
        holder.finalizeGroups();
        assertTrue(heard.isEmpty());
        // Calling finalizeGroups again while the second child still has no groups throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, holder::finalizeGroups);

        second.trackGroups = new TrackGroups(c);
        // Once the last child has groups, the period reports itself prepared exactly once. Its
        // groups are the children's groups in child order: a, b, then c.
        holder.finalizeGroups();
        assertEquals(List.of(period), heard);
        assertEquals(3, period.trackGroups.length);
        assertSame(a, period.trackGroups.get(0));
        assertSame(b, period.trackGroups.get(1));
        assertSame(c, period.trackGroups.get(2));
        // A continue-loading request from the period is forwarded to the callback, with the period
        // itself as the part.
        holder.onContinueLoadingRequested(period);
        assertEquals(List.of(period, period), heard);
    }

    @Test
    public void id3ReadDecodesOnlyTheFirstTag() throws IOException {
        // The first tag is ID3 version 3, holding a TIT2 frame whose ISO-8859-1 text ends in a
        // NUL, plus a TXXX frame.
        byte[] first = tag(3, frame(3, "TIT2", text(0, "Song\0", ISO_8859_1)), frame(3, "TXXX", text(0, "x", ISO_8859_1)));
        byte[] second = tag(4, frame(4, "TALB", text(0, "Album", ISO_8859_1)));
        // Two tags followed by one marker byte, so the test can see where reading stopped.
        InputReader reader = new InputReader(concat(first, second, new byte[]{'n'}));
        // The predicate rejects frames whose second id character is 'X'. TXXX is therefore skipped
        // and only TIT2 is kept.
        TagMetadata metadata = new ValueHolder(16).readId3Metadata(reader, (major, id0, id1, id2, id3) -> id1 != 'X');
        assertEquals(1, metadata.frames.size());
        assertEquals("TIT2", metadata.frames.get(0).id);
        // The trailing NUL is stripped from the decoded text.
        assertEquals("Song", metadata.frames.get(0).value);
        // The next byte peeked is the marker that follows both tags, so the reader went past the
        // second tag even though only the first was decoded.
        byte[] next = new byte[1];
        reader.peekFully(next, 0, 1);
        assertEquals('n', next[0]);

        // A v2.4 frame size is syncsafe, so a 200-byte frame tells it from a plain size.
        byte[] data = new byte[200];
        // A nonzero final byte makes a short or misaligned read show up in the array comparison.
        data[199] = 7;
        // Uses text encoding 1 with Java's UTF_16 bytes, which begin with a byte-order mark.
        InputReader v24 = new InputReader(tag(4, frame(4, "PRIV", data), frame(4, "TIT2", text(1, "Söng", UTF_16))));
        // A null predicate keeps every frame.
        metadata = new ValueHolder(16).readId3Metadata(v24, null);
        // The PRIV frame comes back as its raw bytes.
        assertArrayEquals(data, (byte[]) metadata.frames.get(0).value);
        assertEquals("Söng", metadata.frames.get(1).value);

        // Twelve zero bytes carry no ID3 header, so the result is null.
        assertNull(new ValueHolder(16).readId3Metadata(new InputReader(new byte[12]), null));
    }

    @Test
    public void firstFrameIsReportedThroughTheHandler() {
        List<Object> heard = new ArrayList<>();
        // The listener records the surface and time it is handed.
        EventDispatcher dispatcher = new EventDispatcher(new Handler(Looper.getMainLooper()), (surface, renderTimeMs) -> {
            heard.add(surface);
            heard.add(renderTimeMs);
        });
        VideoRenderer renderer = new VideoRenderer(dispatcher);
        renderer.outputSurface = new Surface(new SurfaceTexture(0));
        ValueHolder holder = new ValueHolder(renderer);
        // The flag is set at once, but the listener hears nothing until the main looper runs the
        // posted notification.
        holder.onFirstFrameRendered();
        assertTrue(renderer.firstFrameRendered);
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The reported time equals elapsedRealtime, because Robolectric's paused clock does not
        // advance between the call and the check.
        assertEquals(List.of(renderer.outputSurface, SystemClock.elapsedRealtime()), heard);

        renderer.outputSurface = null;
        // Without an output surface, the call throws NullPointerException.
        assertThrows(NullPointerException.class, holder::onFirstFrameRendered);
        // Each dropped frame adds one to the renderer's dropped count.
        holder.onFrameDropped();
        assertEquals(1, renderer.droppedFrames);
    }

    @Test
    public void maybeThrowErrorThrowsTheLoaderErrorBeforeTheFatalOne() {
        LoaderHost host = new LoaderHost(new Loader());
        ValueHolder holder = new ValueHolder(host);
        // With no errors set, nothing is thrown.
        holder.maybeThrowError();
        host.fatalError = new LoadFailure("fatal");
        host.loader.error = new IOException("load");
        // When both errors are set, the loader's error is thrown first. Once it is cleared, the
        // host's fatal error is thrown, also as an IOException.
        assertSame(host.loader.error, assertThrows(IOException.class, holder::maybeThrowError));
        host.loader.error = null;
        assertSame(host.fatalError, assertThrows(IOException.class, holder::maybeThrowError));
    }

    @Test
    public void bufferReadsUnsignedAndSkips() {
        // The absolute putInt writes four 0xFF bytes at index 0 without moving the position.
        ByteBuffer buffer = ByteBuffer.allocate(12).putInt(0, -1);
        ValueHolder holder = new ValueHolder(buffer);
        // Read as unsigned, 0xFFFFFFFF becomes 4294967295 rather than -1.
        assertEquals(4294967295L, holder.readUnsignedInt());
        holder.skipBytes(4);
        // The read advanced four bytes and the skip four more, so the position ends at 8.
        assertEquals(8, buffer.position());
    }

    /**
     * Builds an ID3 text payload: one encoding byte, then the text in the given charset.
     */
    private static byte[] text(int encoding, String text, java.nio.charset.Charset charset) {
        return concat(new byte[]{(byte) encoding}, text.getBytes(charset));
    }

    /**
     * Builds a ten-byte frame header followed by the body. The header holds four id bytes, a
     * four-byte size (syncsafe for major version 4, plain otherwise) and two zero flag bytes.
     */
    private static byte[] frame(int major, String id, byte[] body) {
        int size = major == 4 ? syncSafe(body.length) : body.length;
        return ByteBuffer.allocate(10 + body.length).put(id.getBytes(ISO_8859_1)).putInt(size).putShort((short) 0).put(body).array();
    }

    /**
     * Builds a ten-byte tag header followed by the frames. The header holds 'ID3', the major
     * version, two zero bytes and the syncsafe body length.
     */
    private static byte[] tag(int major, byte[]... frames) {
        byte[] body = concat(frames);
        byte[] header = ByteBuffer.allocate(10).put(new byte[]{'I', 'D', '3', (byte) major, 0, 0}).putInt(syncSafe(body.length)).array();
        return concat(header, body);
    }

    /**
     * Spreads n over four 7-bit groups, so the top bit of every byte stays zero. For example, 200
     * (0xC8) becomes 0x148, which is why a 200-byte frame read with the wrong rule gets the wrong
     * size.
     */
    private static int syncSafe(int n) {
        return (n & 0x7F) | (n & 0x3F80) << 1 | (n & 0x1FC000) << 2 | (n & 0xFE00000) << 3;
    }

    /**
     * Joins the parts, in order, into one new array.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}

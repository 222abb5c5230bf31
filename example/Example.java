/*
 * Adds two timed cue entries to a timeline and prints what it reports at two instants. It then
 * builds a minimal ID3v2.3 tag by hand and prints the first frame value read back from it.
 */
import app.core.ValueHolder;
import cues.TimedCues;
import extractor.InputReader;
import logging.ArrayBackedList;
import media.TagMetadata;

/**
 * Fills a cue timeline and reads the title of an ID3 tag.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        ValueHolder timeline = new ValueHolder(15);
        timeline.addSorted(new TimedCues(new ArrayBackedList(1, new Object[]{"Hello"}), 0, 2000000), 0);
        timeline.addSorted(new TimedCues(new ArrayBackedList(1, new Object[]{"World"}), 3000000, -9223372036854775807L), 0);
        // 1000000 falls inside "Hello", while 2500000 lies in the gap before "World" starts.
        for (long time : new long[]{1000000, 2500000}) {
            System.out.println("at " + time + " us: cues " + timeline.getSampleAtTime(time)
                    + ", next change at " + timeline.getNextSampleTime(time) + " us");
        }

        // An ID3v2.3 tag holding one ISO-8859-1 title frame (TIT2).
        byte[] title = "Example Song".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int frameSize = 1 + title.length;
        byte[] tag = new byte[20 + frameSize];
        // The size byte 10 + 13 = 23 counts the bytes after the tag header and must stay under
        // 128, since that size is syncsafe; bytes 18 to 20 (the frame flags and encoding 0,
        // meaning ISO-8859-1) stay zero.
        System.arraycopy(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) (10 + frameSize), 'T', 'I', 'T', '2', 0, 0, 0, (byte) frameSize}, 0, tag, 0, 18);
        System.arraycopy(title, 0, tag, 21, title.length);
        TagMetadata metadata = new ValueHolder(16).readId3Metadata(new InputReader(tag), null);
        System.out.println("title: " + metadata.frames.get(0).value);
    }
}

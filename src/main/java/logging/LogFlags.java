package logging;

public final class LogFlags {
    public static int level;
}

package support;

/**
 * The component runtime, handed in by the caller.
 */
public interface ComponentLookup {
    /**
     * Looked up by class; the caller supplies the runtime.
     */
    Object get(Class<?> type);
}

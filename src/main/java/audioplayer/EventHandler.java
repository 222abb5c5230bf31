/*
 * Sends events to the Flutter side by invoking the named method on its MethodChannel with a map of
 * arguments.
 */
package audioplayer;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

public final class EventHandler {
    private final MethodChannel channel;

    public EventHandler(MethodChannel channel) {
        this.channel = channel;
    }

    public void send(String method, Map arguments) {
        this.channel.invokeMethod(method, arguments);
    }
}

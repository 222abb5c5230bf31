// Stand-in for Flutter's MethodChannel (not served by Maven Central): the Dart side that would
// answer is not here, so a call is logged under the channel's name.
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {
    private final String name;

    public MethodChannel(String name) {
        this.name = name;
    }

    /**
     * Only logs, unlike Flutter, which sends the call to Dart.
     */
    public void invokeMethod(String method, Object arguments) {
        Log.i(this.name, method + " " + arguments);
    }
}

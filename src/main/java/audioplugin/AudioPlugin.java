/*
 * Keeps the players by id together with the Flutter channel and Handler used to report on them.
 * startUpdates builds a DispatchTask over the players map, channel and handler, passes the plugin
 * itself in, stores the task in updateTask and posts it on the handler.
 */
package audioplugin;

import android.os.Handler;

import java.util.concurrent.ConcurrentHashMap;

import app.dispatch.DispatchTask;
import io.flutter.plugin.common.MethodChannel;

public final class AudioPlugin implements UpdateCallback {
    // Player id to audioplayer.PlayerWrapper.
    public final ConcurrentHashMap players = new ConcurrentHashMap();
    public final MethodChannel channel;
    public final Handler handler;
    public Runnable updateTask;

    public AudioPlugin(MethodChannel channel, Handler handler) {
        this.channel = channel;
        this.handler = handler;
    }

    // Posts the position updates, which repost themselves while a player plays.
    public void startUpdates() {
        this.updateTask = new DispatchTask(this.players, this.channel, this.handler, this);
        this.handler.post(this.updateTask);
    }
}

/*
 * Robolectric tests for ComponentFactory and for the audio plugin's position updates. A kind-0
 * factory builds a VersionEntry from a PlatformInfo, and the number inside the PlatformInfo
 * selects which platform fact becomes the version string. Other kinds run the wrapped Component's
 * lambda against a lookup that answers only for Context. The audio test wires a recording
 * MethodChannel, a main-looper Handler and one prepared, playing player. It then steps the paused
 * looper to see when position updates fire and when they stop.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import app.dispatch.DispatchTask;
import audioplayer.EventHandler;
import audioplayer.PlayerBackend;
import audioplayer.PlayerWrapper;
import audioplugin.AudioPlugin;
import components.Component;
import io.flutter.plugin.common.MethodChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTrace;
import org.robolectric.shadows.util.DataSource;
import platform.PlatformInfo;
import support.ComponentLookup;

@RunWith(RobolectricTestRunner.class)
public class ComponentJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Answers the application for Context and null for every other type, so a component that asks
     * for anything else receives null.
     */
    private final ComponentLookup lookup = type -> type == Context.class ? app : null;

    @Test
    public void versionEntryDescribesThePlatform() {
        // Fixes the minimum SDK at 21 so the type-1 entry has a known expected string.
        app.getApplicationInfo().minSdkVersion = 21;
        // Type 0 reports the target SDK as a decimal string.
        assertEquals(String.valueOf(app.getApplicationInfo().targetSdkVersion), version(0));
        assertEquals("21", version(1));
        // Type 2 stays empty until a device-type feature is set. When both the automotive and the
        // watch features are present, the result is watch.
        assertEquals("", version(2));
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.type.automotive", true);
        assertEquals("auto", version(2));
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", version(2));
        // Type 3 reports the installer package name and is empty when none is set. The expected
        // value shows that spaces and slashes become underscores.
        assertEquals("", version(3));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "store app/x");
        assertEquals("store_app_x", version(3));
        // The third constructor argument becomes the entry's name.
        assertEquals("name", ((VersionEntry) new ComponentFactory(0, new PlatformInfo(3), "name").create(lookup)).name);
    }

    @Test
    public void otherKindsCreateThroughTheComponentInATraceSection() {
        // With kind 1, create returns whatever the Component's lambda yields; here the lookup
        // gives back the application.
        ComponentFactory factory = new ComponentFactory(1, new Component(l -> l.get(Context.class)), "made");
        assertEquals(app, factory.create(lookup));
        ComponentFactory failing = new ComponentFactory(1, new Component(l -> {
            throw new IllegalStateException();
        }), "failing");
        // The lambda's exception escapes unchanged and no trace section is left open, so the
        // section is closed even on failure. A later create on the other factory still works.
        assertThrows(IllegalStateException.class, () -> failing.create(lookup));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(app, factory.create(lookup));
    }

    @Test
    public void positionUpdatesRunWhileAPlayerPlays() throws Exception {
        // Records each invokeMethod name and its arguments in call order, so the test can inspect
        // exactly what would have been sent.
        List<Object> sent = new ArrayList<>();
        MethodChannel channel = new MethodChannel("audio") {
            @Override
            public void invokeMethod(String method, Object arguments) {
                sent.addAll(List.of(method, arguments));
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        AudioPlugin plugin = new AudioPlugin(channel, handler);
        // Registers a 10000 ms media entry with no preparation delay, so the shadow MediaPlayer
        // can prepare and start on "song".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("song");
        mediaPlayer.prepare();
        mediaPlayer.start();
        PlayerWrapper player = new PlayerWrapper(new EventHandler(channel));
        // Marks the wrapper prepared and playing so the plugin treats it as active.
        player.playing = player.prepared = true;
        player.player = new PlayerBackend(mediaPlayer);
        plugin.players.put("one", player);

        plugin.startUpdates();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The first idle produces one onCurrentPosition call carrying position 0.
        looper.idle();
        assertEquals(List.of("audio.onCurrentPosition", Map.of("value", 0)), sent);
        // After 199 ms nothing more has been sent. The 200th millisecond brings a second update at
        // position 200, so updates repeat every 200 ms while the player plays.
        looper.idleFor(Duration.ofMillis(199));
        assertEquals(2, sent.size());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(List.of("audio.onCurrentPosition", Map.of("value", 200)), sent.subList(2, 4));

        // Once the only player is paused, another 200 ms sends nothing and the update task is no
        // longer queued, so the loop stops rescheduling itself.
        mediaPlayer.pause();
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(4, sent.size());
        assertFalse(handler.hasCallbacks(plugin.updateTask));

        // The DispatchTask constructor rejects each null dependency with a NullPointerException
        // whose message ends with that parameter's name.
        assertTrue(assertThrows(NullPointerException.class, () -> new DispatchTask(null, channel, handler, plugin)).getMessage().endsWith("mediaPlayers"));
        assertTrue(assertThrows(NullPointerException.class, () -> new DispatchTask(plugin.players, channel, null, plugin)).getMessage().endsWith("handler"));
        assertTrue(assertThrows(NullPointerException.class, () -> new DispatchTask(plugin.players, channel, handler, null)).getMessage().endsWith("updateCallback"));
    }

    /**
     * Builds a kind-0 entry for the given PlatformInfo type and returns only its version string.
     */
    private String version(int type) {
        return ((VersionEntry) new ComponentFactory(0, new PlatformInfo(type), "name").create(lookup)).version;
    }
}

/*
 * Robolectric tests for menu dispatch, toolbar item routing, input content info, web message
 * delivery, document opening, one-way binder requests, and a provider and listener set. Most cases
 * wrap an object in ValueHolder or DispatchTask, then check through the shared calls list which
 * collaborators were reached and in what order. The fakes record into calls instead of asserting
 * inside callbacks, so each test compares a complete ordered trace at the end.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import actionbar.ToolbarBar;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputContentInfo;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import api.RequestData;
import app.dispatch.DispatchTask;
import app.dispatch.MenuCallback;
import app.dispatch.MenuEntry;
import app.dispatch.MenuModel;
import app.dispatch.MenuPopup;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import listeners.Listener;
import menus.ToolbarMenuHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import service.ServiceClient;
import service.ServiceProxy;
import tasks.TaskSource;
import web.MessageListener;
import webmessage.MessagePortProxy;
import webmessage.WebMessage;

@RunWith(RobolectricTestRunner.class)
public class MenuAndRemoteJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> calls = new ArrayList<>();

    @Test
    public void menuEntryClosesItsPresenterBeforeTheItemAction() {
        // The menu records each close with the popup's closeImmediately value at that moment, and
        // each item action with its id, presenter and flags.
        MenuPopup popup = new MenuPopup();
        MenuModel menu = new MenuModel() {
            @Override
            public void close(boolean closeAllMenus) {
                calls.add("close " + closeAllMenus + " " + popup.closeImmediately);
            }

            @Override
            public boolean performItemAction(MenuItem item, Object presenter, int flags) {
                calls.add("perform " + item.getItemId() + " " + presenter + " " + flags);
                return true;
            }
        };
        RoboMenuItem item = new RoboMenuItem(7);
        item.setSubMenu(new RoboSubMenu());
        MenuEntry entry = new MenuEntry(null, menu, 0);
        // With a popup holder and an entry, the popup is marked to close immediately during
        // close(false). The item action follows with flags 4, and afterwards the mark is cleared.
        new DispatchTask((Object) new ValueHolder(popup), (Object) entry, (Object) item, (Object) menu, 0).run();
        assertEquals(List.of("close false true", "perform 7 null 4"), calls);
        assertFalse(popup.closeImmediately);

        // Without popup or entry, the enabled item 7 is still performed. The disabled item 7 and
        // item 8, which has no sub-menu, add nothing.
        new DispatchTask((Object) null, (Object) null, (Object) item, (Object) menu, 0).run();
        item.setEnabled(false);
        new DispatchTask((Object) null, (Object) null, (Object) item, (Object) menu, 0).run();
        new DispatchTask((Object) null, (Object) null, (Object) new RoboMenuItem(8), (Object) menu, 0).run();
        assertEquals(List.of("close false true", "perform 7 null 4", "perform 7 null 4"), calls);
    }

    @Test
    public void menuItemGoesToTheToolbarThenTheWindow() {
        ActionMenuView view = new ActionMenuView();
        ValueHolder holder = new ValueHolder(view);
        MenuItem item = new RoboMenuItem(1);
        // With no click listener on the view, selection returns false.
        assertFalse(holder.onMenuItemSelected(null, item));
        Toolbar toolbar = new Toolbar();
        view.mOnMenuItemClickListener = new ToolbarMenuHost(toolbar);
        // The toolbar's menu host helper is asked first. A true answer ends routing there, while
        // false passes the item on, and with no further listener the result is false.
        toolbar.mMenuHostHelper = menuItem -> true;
        assertTrue(holder.onMenuItemSelected(null, item));
        toolbar.mMenuHostHelper = menuItem -> false;
        assertFalse(holder.onMenuItemSelected(null, item));
        boolean[] windowAnswer = {true};
        // The handler returns windowAnswer[0] for any call, so flipping that element changes what
        // the window callback answers.
        toolbar.mOnMenuItemClickListener = new ValueHolder(new ToolbarBar((Window.Callback) proxies.BoundaryProxies.castTo(Window.Callback.class, (p, m, a) -> windowAnswer[0])));
        assertTrue(holder.onMenuItemSelected(null, item));
        windowAnswer[0] = false;
        assertFalse(holder.onMenuItemSelected(null, item));

        // With no menu builder callback set, the change is dropped without error.
        holder.dispatchMenuChange(null);
        view.mMenuBuilderCallback = new MenuCallback() {
            @Override
            public boolean onMenuItemSelected(MenuModel model, MenuItem menuItem) {
                return false;
            }

            @Override
            public void dispatchMenuChange(MenuModel model) {
                calls.add("changed");
            }
        };
        // Once a callback is set, the change is forwarded to it.
        holder.dispatchMenuChange(null);
        assertEquals(List.of("changed"), calls);
    }

    @Test
    public void contentInfoIsReadThrough() {
        Uri content = Uri.parse("content://images/1");
        Uri link = Uri.parse("https://example.com/1");
        ClipDescription description = new ClipDescription("image", new String[]{"image/png"});
        InputContentInfo info = new InputContentInfo(content, description, link);
        ValueHolder holder = new ValueHolder(info);
        // Each getter returns the very object the InputContentInfo was built with.
        assertSame(description, holder.getDescription());
        assertSame(content, holder.getContentUri());
        assertSame(link, holder.getLinkUri());
        assertSame(info, holder.getInputContentInfo());
        // Only checks that requesting permission does not throw.
        holder.requestPermission();
    }

    @Test
    public void webMessageReachesTheListener() {
        InvocationHandler port = (p, m, a) -> null;
        InvocationHandler otherPort = (p, m, a) -> null;
        // Answers "hello" for getData and one port-handler array for any other method, matching
        // the two calls WebMessages.fromBoundary makes.
        InvocationHandler message = (p, m, a) -> m.getName().equals("getData") ? "hello" : new InvocationHandler[]{otherPort};
        ValueHolder holder = new ValueHolder((MessageListener) (proxy, webMessage) -> calls.addAll(List.of(proxy, webMessage)));
        // The arriving port handler is wrapped in a MessagePortProxy, and the message handler is
        // turned into a WebMessage with its data and ports.
        holder.onMessage(port, message);
        assertSame(port, ((MessagePortProxy) calls.get(0)).handler);
        WebMessage received = (WebMessage) calls.get(1);
        assertEquals("hello", received.data);
        assertSame(otherPort, received.ports[0].handler);
        // The listener advertises exactly one supported feature.
        assertArrayEquals(new String[]{"WEB_MESSAGE_CALLBACK_ON_MESSAGE"}, holder.getSupportedFeatures());
    }

    @Test
    public void documentOpensFromAFileUri() throws Exception {
        // An empty temporary file is enough, because the test checks the opened descriptor and the
        // stored password rather than parsed content.
        File file = File.createTempFile("doc", ".pdf");
        file.deleteOnExit();
        PdfDocument document = new ValueHolder(Uri.fromFile(file)).openDocument(context, new PdfiumCore(), "secret");
        assertTrue(document.fd.getFileDescriptor().valid());
        assertEquals("secret", document.password);
        // A path that does not exist makes opening throw FileNotFoundException.
        ValueHolder missing = new ValueHolder(Uri.fromFile(new File(file.getPath() + ".missing")));
        assertThrows(FileNotFoundException.class, () -> missing.openDocument(context, new PdfiumCore(), null));
    }

    @Test
    public void requestIsSentOneWayToTheBinder() {
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Checks the interface token first, then records the code, the flags and the two
                // values written after the token.
                data.enforceInterface(ServiceProxy.DESCRIPTOR);
                calls.addAll(List.of(code, flags, data.readInt(), data.readString()));
                return true;
            }
        };
        ValueHolder request = new ValueHolder(new RequestData("payload"));
        TaskSource task = new TaskSource();
        request.transactToRemote(new ServiceClient(binder), task);
        // The call uses code 1 with flags 1, which is IBinder.FLAG_ONEWAY, followed by a 1 and the
        // payload string. The task is completed afterwards.
        assertEquals(List.of(1, 1, 1, "payload"), calls);
        assertTrue(task.complete);

        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("gone");
            }
        };
        TaskSource unset = new TaskSource();
        // A RemoteException from the binder escapes and leaves the task incomplete, so completion
        // follows only a successful transaction.
        assertThrows(RemoteException.class, () -> request.transactToRemote(new ServiceClient(failing), unset));
        assertFalse(unset.complete);
    }

    @Test
    public void providerAndListenerSetWork() {
        // With an InstanceFactory that returns the context, get yields the context's package name.
        assertEquals(context.getPackageName(), new ValueHolder((inject.InstanceFactory) () -> context).get());
        // The no-argument holder's value is a Set, and removeListener takes the listener back out
        // of it.
        ValueHolder listeners = new ValueHolder();
        Listener listener = new Listener() {
        };
        ((Set) listeners.value).add(listener);
        listeners.removeListener(listener);
        assertTrue(((Set) listeners.value).isEmpty());
    }
}

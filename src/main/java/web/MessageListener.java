/*
 * Callback that receives a web message together with the port it arrived on.
 */
package web;

import webmessage.MessagePortProxy;
import webmessage.WebMessage;

public interface MessageListener {
    void onMessage(MessagePortProxy port, WebMessage message);
}

/*
 * Pairs a message's string data with the port proxies sent alongside it.
 */
package webmessage;

public final class WebMessage {
    public final String data;
    public final MessagePortProxy[] ports;

    public WebMessage(String data, MessagePortProxy[] ports) {
        this.data = data;
        this.ports = ports;
    }
}

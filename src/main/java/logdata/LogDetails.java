/*
 * Mutable details attached to a log event: app, languages, enabled flag, client IP, session,
 * source, code and tag.
 */
package logdata;

import java.util.List;

public final class LogDetails {
    public String appName;
    public String appVersion;
    public List languages;
    public Boolean enabled;
    public String clientIp;
    public String sessionId;
    public String sourceName;
    public int code;
    public String tag;
}

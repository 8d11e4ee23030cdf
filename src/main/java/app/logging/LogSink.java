/*
 * Has one method, so a lambda can serve as the sink.
 */
package app.logging;

/**
 * Where TagLogger.log writes a tag and a message.
 */
public interface LogSink {
    void write(String tag, String message);
}

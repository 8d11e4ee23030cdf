/*
 * Creates loggers tagged with a class's simple name that all write through one static sink. The
 * report method sends a code and message through ReportSender rather than the sink.
 */
package app.logging;

import app.network.ReportSender;

public class TagLogger {

    private static LogSink sink;

    private Class tagClass;

    private TagLogger(Class inTagClass) {
        tagClass = inTagClass;
    }

    public static TagLogger forClass(Class inTagClass) {
        return new TagLogger(inTagClass);
    }

    public static void setSink(LogSink inSink) {
        sink = inSink;
    }

    public void report(int code, String message) {
        ReportSender.sendReport(code, message);
    }

    public void log(String message) {
        // Messages are dropped while no sink has been set.
        if (sink != null) {
            sink.write(tagClass.getSimpleName(), message);
        }
    }
}

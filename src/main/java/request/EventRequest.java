/*
 * Gson names the JSON keys after these two fields.
 */
package request;

/**
 * Body of ApiService.reportEvent: a topic code and the report text.
 */
public class EventRequest {
    public int topic;

    public String report;

    public EventRequest(int topic, String report) {
        this.topic = topic;
        this.report = report;
    }
}

package result;

/**
 * Payload type of the report replies; no caller reads it.
 */
public class ApiResult {
}

package request;

/**
 * Body type of an ApiService call; no caller fills it in yet.
 */
public class SelectRequest {
}

// Stand-in for the "caramel" ad SDK's AdController (the SDK is not served): show() would put an
// interstitial on screen; here it only counts the requests.
package caramel;

public class AdController {
    public static int shownCount;

    public static void show() {
        shownCount++;
    }
}

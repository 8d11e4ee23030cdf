/*
 * Gson-mapped ad configuration with lookups over its network list.
 */
package app.network;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AdConfig {
    @SerializedName("event_listener")
    public String eventListener;

    @SerializedName("timeout")
    public int timeout;

    @SerializedName("log")
    public int logLevel;

    @SerializedName("networks")
    public List<NetworkInfo> networks;

    /**
     * Returns the units of the first network whose id equals networkId. The result is null when
     * networks is null or nothing matches. networkId must not be null.
     */
    public List<AdUnit> findUnits(String networkId) {
        if (networks == null) return null;
        List<AdUnit> units = null;
        for (NetworkInfo info : networks) {
            if (networkId.equals(info.networkId)) {
                units = info.units;
                break;
            }
        }
        return units;
    }

    /**
     * Largest unit list size across networks, skipping null lists; 0 when networks is null or
     * empty.
     */
    public int maxUnitCount() {
        if (networks == null) return 0;
        int maxCount = 0;
        for (NetworkInfo info : networks) {
            if (info.units != null && info.units.size() > maxCount)
                maxCount = info.units.size();
        }
        return maxCount;
    }
}

/*
 * Gson-mapped ad network entry with an id, name, publisher id, key and a list of units.
 */
package app.network;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class NetworkInfo {
    @SerializedName("id")
    public String networkId;

    @SerializedName("name")
    public String networkName;

    @SerializedName("pubId")
    public String publisherId;

    @SerializedName("key")
    public String networkKey;

    @SerializedName("units")
    public List<AdUnit> units;

    @Override
    public String toString() {
        // Only the first unit is printed; a null or empty list prints "no units".
        String unit = units != null && !units.isEmpty() ? units.get(0).toString() : "no units";
        return "network with id=" + networkId +
                ", key=" + networkKey +
                ", name=" + networkName +
                ", unit= " + unit +
                ", pubId= " + publisherId;
    }
}

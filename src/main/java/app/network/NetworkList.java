/*
 * Gson-mapped list of network ids, returned by the select endpoint.
 */
package app.network;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class NetworkList {
    @SerializedName("networks")
    public List<String> networkIds;

    @Override
    public String toString() {
        StringBuilder nets = new StringBuilder();
        if (networkIds != null && !networkIds.isEmpty()) {
            // Ids are joined with no separator, so "a" and "b" print "ab". A null or empty list
            // prints "networks empty".
            for (String id : networkIds) {
                nets.append(id);
            }
            return nets.toString();
        }
        return "networks empty";
    }
}

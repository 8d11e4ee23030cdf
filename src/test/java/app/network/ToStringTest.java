/*
 * Pins the log texts of AdUnit, NetworkInfo and NetworkList, including what each prints for a null
 * or empty list.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ToStringTest {
    @Test
    public void logTexts() {
        AdUnit unit = new AdUnit();
        unit.unitId = "7";
        unit.unitKey = "k";
        assertEquals("unit id = 7, key = k", unit.toString());

        NetworkInfo info = new NetworkInfo();
        info.networkId = "n";
        info.networkKey = "nk";
        info.networkName = "Net";
        info.publisherId = "p";
        assertEquals("network with id=n, key=nk, name=Net, unit= no units, pubId= p", info.toString());
        info.units = new ArrayList<>();
        // An empty unit list prints the same placeholder as a null one.
        assertEquals("network with id=n, key=nk, name=Net, unit= no units, pubId= p", info.toString());
        info.units = Arrays.asList(unit, new AdUnit());
        // Only the first unit is printed; the second, with null fields, does not appear.
        assertEquals("network with id=n, key=nk, name=Net, unit= unit id = 7, key = k, pubId= p",
                info.toString());

        NetworkList list = new NetworkList();
        assertEquals("networks empty", list.toString());
        list.networkIds = new ArrayList<>();
        assertEquals("networks empty", list.toString());
        list.networkIds = Arrays.asList("a", "b");
        // Ids are joined with no separator.
        assertEquals("ab", list.toString());
    }
}

/*
 * Parses a fixed five-entry location feed with a namespace-aware SAX parser and
 * LocationSaxHandler. The tests check three things: which entries survive a bank type and a list
 * of bank ids, the fields read from each entry whatever their element order, and the marker type
 * each entry gets. Every parse call builds a new handler, so no state carries from one test to the
 * next.
 */
package pelrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ui2.AccountType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class LocationSaxHandlerTest {
    /**
     * Five entries in this order: bank 1 with every field; bank 2 with type first and long before
     * lat; bank 2 with no position; bank 3; and one with no bank element at all.
     */
    private static final String FEED = "<locations>"
            + "<location><bank>1</bank><title>Main Street</title><type>branch</type>"
            + "<lat>40.5</lat><long>-74.25</long><address>1 Main St</address></location>"
            + "<location><type>atm</type><bank>2</bank><title>Mall ATM</title>"
            + "<long>-74.5</long><lat>40.75</lat></location>"
            + "<location><type>branch</type><bank>2</bank><title>Jefferson Square</title></location>"
            + "<location><bank>3</bank><type>branch</type><title>Other bank</title></location>"
            + "<location><title>No bank</title><type>branch</type></location>"
            + "</locations>";

    /**
     * bankIds are the banks to keep. The handler's results are read with getLocations only after
     * the whole stream has been parsed.
     */
    private static List<BankLocation> parse(int bankType, int... bankIds) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        LocationSaxHandler handler = new LocationSaxHandler(bankType, bankIds);
        factory.newSAXParser().parse(new ByteArrayInputStream(FEED.getBytes(StandardCharsets.UTF_8)), handler);
        return handler.getLocations();
    }

    @Test
    public void keepsOnlyTheBanksAskedForWithTheirFields() throws Exception {
        List<BankLocation> locations = parse(AccountType.CB.getBankType(), 1, 2);

        // Only the three entries of banks 1 and 2 are kept, in feed order. The bank 3 entry and
        // the entry without a bank are dropped.
        assertEquals(3, locations.size());
        BankLocation main = locations.get(0);
        assertEquals("Main Street", main.getTitle());
        assertEquals("1 Main St", main.getAddress());
        assertEquals(40.5, main.getPosition().latitude, 0);
        assertEquals(-74.25, main.getPosition().longitude, 0);
        // lat and long in the other order give the same position
        assertEquals(40.75, locations.get(1).getPosition().latitude, 0);
        assertEquals(-74.5, locations.get(1).getPosition().longitude, 0);
        // The third kept entry has neither lat nor long, so its position is null.
        assertNull(locations.get(2).getPosition());
    }

    @Test
    public void markerTypeDependsOnTheUsersBank() throws Exception {
        // With bank 3 also asked for, indexes 0 to 3 are bank 1's branch, bank 2's ATM, bank 2's
        // branch and bank 3's branch, in feed order.
        List<BankLocation> forCentral = parse(AccountType.CB.getBankType(), 1, 2, 3);
        assertEquals(BankLocationType.CENTRAL_BRANCH, forCentral.get(0).getType());
        assertEquals(BankLocationType.ATM, forCentral.get(1).getType());
        // a Jefferson branch shows as an ATM to other banks' users
        assertEquals(BankLocationType.ATM, forCentral.get(2).getType());
        assertEquals(BankLocationType.CENTRAL_BRANCH, forCentral.get(3).getType());

        // Under the other bank type the branch types swap: bank 1's branch shows as an ATM, and
        // bank 2's branch shows as JEFFERSON_BRANCH.
        List<BankLocation> forJefferson = parse(AccountType.JB.getBankType(), 1, 2, 3);
        assertEquals(BankLocationType.ATM, forJefferson.get(0).getType());
        assertEquals(BankLocationType.JEFFERSON_BRANCH, forJefferson.get(2).getType());
    }

    @Test
    public void entryWithoutBankIsKeptOnlyWhenMinusOneIsAsked() throws Exception {
        // Asking for ids 1, 2 and 3 gives four entries, so the bank-less fifth entry matches no
        // real id. Asking for -1 and 1 gives bank 1's entry followed by the bank-less one.
        assertEquals(4, parse(AccountType.CB.getBankType(), 1, 2, 3).size());
        List<BankLocation> withUnknown = parse(AccountType.CB.getBankType(), -1, 1);
        assertEquals(2, withUnknown.size());
        assertEquals("No bank", withUnknown.get(1).getTitle());
    }
}

package roundup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The round-up amount rules that the enrol and edit screens rest on. */
public class RoundUpTest {
    @Test
    public void amountChoicesMatchLabelsAndStoredAmounts() {
        assertEquals(AmountChoice.CHOICE_3, AmountChoice.fromDisplayPrefix("5.00"));
        assertEquals(AmountChoice.CHOICE_2, AmountChoice.fromValue("$2"));
        assertNull(AmountChoice.fromDisplayPrefix("0.00"));
        assertNull(AmountChoice.fromValue("2.00"));
        // No stored amount is no choice, not $1.
        assertNull(AmountChoice.fromDisplayPrefix(""));
        assertNull(AmountChoice.fromDisplayPrefix(null));
    }
}

/*
 * Read-only description of a round-up transfer: target bank, account id and number, amount, limits
 * and type.
 */
package app.broker;

import java.math.BigDecimal;

public interface TransferDetails {

    int getAccountId();

    String getAccountKey();

    String getAmount();

    BigDecimal getAmountLimit();

    int getBankNumber();

    String getAccountNumber();

    BigDecimal getRoundUpAmount();

    String getTransferType();

}

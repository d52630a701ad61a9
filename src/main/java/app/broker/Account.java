/*
 * Read-only account contract used by the broker code for identity, balances, type code, round-up
 * flags and the linked transfer; AccountImpl implements it and AccountUtils casts to that class to
 * fill in state.
 */
package app.broker;

import java.math.BigDecimal;
import java.util.List;

public interface Account {

    boolean canDepositChecks();

    TransferDetails getTransfer();

    boolean isPaused();

    String getAccountKey();

    BigDecimal getBalance();

    String getTypeCode();

    String getNickname();

    String getServiceAccountKey();

    int getBankNumber();

    String getType();

    String getAccountNumber();

    boolean isRoundUpLinked();

    boolean isRoundUpEligible();

    BigDecimal getAvailableBalance();

    boolean isSelected();

    BigDecimal getRoundUpGoal();

    boolean canHaveBraraVio();

    List getTransactions();

    String getTextNickname();
}

package app.broker;

import java.math.BigDecimal;

/**
 * Round-up transfer of an account: how the round-ups are moved (transfer type and amount) and the
 * account they go to, plus the month- and year-to-date totals the account details give.
 */
public class TransferDetailsImpl implements TransferDetails {
    private final BigDecimal monthToDate;
    private final BigDecimal yearToDate;
    private final String transferType;
    private final String amount;
    private final int bankNumber;
    private final int accountId;
    private final String accountNumber;
    private final String accountName;
    private final boolean paused;

    /**
     * A transfer read from the account details ("roundUpDetail"; AccountHelper.createTransferDetails).
     *
     * @param monthToDate   round-ups so far this month ("mTDAmount")
     * @param yearToDate    round-ups so far this year ("yTDAmount")
     * @param transferType  "transferType", e.g. "R"
     * @param amount        "transferAmount"
     * @param bankNumber    bank of the account the round-ups go to
     * @param accountId     its type id (1 checking, 4 savings)
     * @param accountNumber its number
     * @param accountName   its display name
     * @param paused        whether round-ups are paused
     */
    public TransferDetailsImpl(BigDecimal monthToDate, BigDecimal yearToDate, String transferType,
            String amount, int bankNumber, int accountId, String accountNumber, String accountName,
            boolean paused) {
        this.monthToDate = monthToDate;
        this.yearToDate = yearToDate;
        this.transferType = transferType;
        this.amount = amount;
        this.bankNumber = bankNumber;
        this.accountId = accountId;
        this.accountNumber = accountNumber;
        this.accountName = accountName;
        this.paused = paused;
    }

    /**
     * A transfer to set up or change (NetworkBroker.sendTransfer): no totals yet.
     */
    public TransferDetailsImpl(String transferType, String amount, int bankNumber, int accountId,
            String accountNumber) {
        this(null, null, transferType, amount, bankNumber, accountId, accountNumber, null, false);
    }

    @Override
    public int getAccountId() {
        return accountId;
    }

    /** The display name of the account the round-ups go to; null for a transfer being set up. */
    @Override
    public String getAccountKey() {
        return accountName;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    /** Round-ups so far this month. */
    @Override
    public BigDecimal getAmountLimit() {
        return monthToDate;
    }

    @Override
    public int getBankNumber() {
        return bankNumber;
    }

    @Override
    public String getAccountNumber() {
        return accountNumber;
    }

    /** Round-ups so far this year. */
    @Override
    public BigDecimal getRoundUpAmount() {
        return yearToDate;
    }

    @Override
    public String getTransferType() {
        return transferType;
    }

    public boolean isPaused() {
        return paused;
    }
}

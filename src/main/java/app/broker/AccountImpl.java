/*
 * Mutable Account implementation holding the fields parsed from the accounts response plus state
 * filled in later. NetworkBroker.fetchAccounts uses the full constructor, and AccountUtils uses
 * the shorter ones for placeholders and basic accounts. AccountUtils.populateAccount and
 * setBalance call the package-private setters. Until those setters run, balance, transactions,
 * transfer, paused and selected keep their Java defaults (null or false).
 */
package app.broker;

import java.math.BigDecimal;
import java.util.List;

/**
 * There is no equals override, so comparisons such as NetworkBroker.updateAccount's
 * account.equals(originalAccount) are identity checks.
 */
public class AccountImpl implements Account {

    /**
     * Set to -1 by every constructor except the no-argument one, which leaves it null; -1 stays
     * until populateAccount supplies a value.
     */
    private BigDecimal availableBalance;
    private BigDecimal balance;
    private boolean canDepositChecks;
    private boolean canHaveBraraVio;
    private int bankNumber;
    private String accountType;
    private String accountNumber;
    private String nickname;
    private String textNickname;
    private String typeCode;
    /**
     * Returned by getAccountKey; CachedBroker uses it as the map key and NetworkBroker substitutes
     * it into request URLs.
     */
    private String accountKeyHash;
    private String serviceAccountKey;
    /**
     * Same -1 starting value as availableBalance.
     */
    private BigDecimal roundUpGoal;
    private boolean roundUpLinked;
    private boolean roundUpEligible;

    /**
     * Raw List as stored by populateAccount; null until then.
     */
    private List transactions;
    private TransferDetails transfer;
    private boolean paused;
    private boolean selected;

    /**
     * Leaves every field at its default, including null balances, unlike the other constructors.
     */
    public AccountImpl() {
    }

    /**
     * Used by AccountUtils.createAccount, including the placeholder in transfer candidates, where
     * nickname carries the transfer's account key.
     */
    public AccountImpl(String accountKeyHash, String nickname, String textNickname) {
        this.accountKeyHash = accountKeyHash;
        this.nickname = nickname;
        this.textNickname = textNickname;
        this.availableBalance = BigDecimal.valueOf(-1L);
        this.roundUpGoal = BigDecimal.valueOf(-1L);
    }

    /**
     * Used by AccountUtils.createBasicAccount; bank number, account number and type code stay 0 or
     * null.
     */
    AccountImpl(String accountKeyHash, String serviceAccountKey) {
        this.accountKeyHash = accountKeyHash;
        this.serviceAccountKey = serviceAccountKey;
        this.availableBalance = BigDecimal.valueOf(-1L);
        this.roundUpGoal = BigDecimal.valueOf(-1L);
    }

    AccountImpl(int bankNumber, String accountNumber, String accountKeyHash, String nickname, String accountType,
                boolean canDepositChecks, String serviceAccountKey, boolean canHaveBraraVio, String textNickname,
                String typeCode, boolean roundUpLinked, boolean roundUpEligible) {
        this.bankNumber = bankNumber;
        this.accountNumber = accountNumber;
        this.accountKeyHash = accountKeyHash;
        this.nickname = nickname;
        this.accountType = accountType;
        this.canDepositChecks = canDepositChecks;
        this.serviceAccountKey = serviceAccountKey;
        this.canHaveBraraVio = canHaveBraraVio;
        this.textNickname = textNickname;
        this.typeCode = typeCode;
        this.roundUpLinked = roundUpLinked;
        this.roundUpEligible = roundUpEligible;
        this.availableBalance = BigDecimal.valueOf(-1L);
        this.roundUpGoal = BigDecimal.valueOf(-1L);
    }

    @Override
    public boolean canDepositChecks() {
        return canDepositChecks;
    }

    @Override
    public TransferDetails getTransfer() {
        return transfer;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public String getAccountKey() {
        return accountKeyHash;
    }

    /**
     * Package-private setters are reached through AccountUtils, which casts the Account to this
     * class.
     */
    void setTransactions(List transactions) {
        this.transactions = transactions;
    }

    void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    void setRoundUpGoal(BigDecimal roundUpGoal) {
        this.roundUpGoal = roundUpGoal;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    void setTransfer(TransferDetails transferDetails) {
        this.transfer = transferDetails;
    }

    @Override
    public BigDecimal getBalance() {
        return balance;
    }

    @Override
    public String getTypeCode() {
        return typeCode;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getServiceAccountKey() {
        return serviceAccountKey;
    }

    @Override
    public int getBankNumber() {
        return bankNumber;
    }

    @Override
    public String getType() {
        return accountType;
    }

    @Override
    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    public boolean isRoundUpLinked() {
        return roundUpLinked;
    }

    @Override
    public boolean isRoundUpEligible() {
        return roundUpEligible;
    }

    @Override
    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public BigDecimal getRoundUpGoal() {
        return roundUpGoal;
    }

    @Override
    public boolean canHaveBraraVio() {
        return canHaveBraraVio;
    }

    @Override
    public List getTransactions() {
        return transactions;
    }

    @Override
    public String getTextNickname() {
        return textNickname;
    }
}

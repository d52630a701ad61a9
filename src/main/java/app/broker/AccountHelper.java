/*
 * Static helpers that relate accounts to round-up transfer targets: they check whether a transfer
 * points at a given account, and they build TransferDetailsImpl values from raw numbers or from an
 * account's type code.
 */
package app.broker;

import java.math.BigDecimal;

import net.zenlario.android.service.BrokerException;

import roundup.AmountChoice;

public abstract class AccountHelper {

    /**
     * Matches on bank number, numeric account number and type code; null details give false.
     */
    public static boolean isSameAccount(TransferDetails transferDetails, Account account) {
        if (transferDetails == null) {
            return false;
        }
        int bankNumber = transferDetails.getBankNumber();
        // Numbers are compared as longs, so "00123" and "123" match; a non-numeric string makes
        // parseLong throw NumberFormatException.
        long detailsAccountNumber = Long.parseLong(transferDetails.getAccountNumber());
        int accountBankNumber = account.getBankNumber();
        long accountNumber = Long.parseLong(account.getAccountNumber());
        // Account id 4 expects a "SAV" account; every other id expects "DDA".
        String expectedTypeCode = transferDetails.getAccountId() == 4 ? "SAV" : "DDA";
        String typeCode = account.getTypeCode();
        return bankNumber == accountBankNumber && detailsAccountNumber == accountNumber && expectedTypeCode.equals(typeCode);
    }

    public static TransferDetails createTransferDetails(double monthToDate, double yearToDate, String transferType, String amount, int bankNumber, int accountId, String accountNumber, String accountName, boolean paused) {
        // BigDecimal.valueOf goes through Double.toString, so 12.5 becomes exactly 12.5 rather
        // than its binary expansion.
        TransferDetails transferDetails = new TransferDetailsImpl(BigDecimal.valueOf(monthToDate), BigDecimal.valueOf(yearToDate), transferType, amount, bankNumber, accountId, accountNumber, accountName, paused);
        return transferDetails;
    }

    public static TransferDetails createTransferDetailsFor(String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException {
        String typeCode = originalAccount.getTypeCode();
        // Account id 1 is a checking (DDA) account, 4 a savings account
        int accountId;
        if (!typeCode.equals("DDA")) {
            if (typeCode.equals("SAV")) {
                accountId = 4;
            } else {
                // Any type code other than DDA or SAV is refused before a request is built.
                throw new BrokerException("Invalid account type");
            }
        } else {
            accountId = 1;
        }
        // A null choice leaves the amount null rather than failing.
        String displayAmount = amountChoice == null ? null : amountChoice.getDisplayAmount();
        return new TransferDetailsImpl(serviceAccountKey, displayAmount, originalAccount.getBankNumber(), accountId, originalAccount.getAccountNumber());
    }
}

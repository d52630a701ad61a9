/*
 * Static helpers that fill AccountImpl state and filter an account map into lists for selection.
 * Deposit, checking and transfer lists all walk the map's entry iterator, so their order follows
 * the map's iteration order; for CachedBroker's LinkedHashMap that is the order the server
 * returned. The populate and setBalance helpers cast to AccountImpl, so any other Account
 * implementation throws ClassCastException.
 */
package app.broker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccountUtils {

    public static void populateAccount(Account account, double availableBalance, double roundUpGoal, List list, TransferDetails transferDetails, boolean paused, boolean selected) {
        AccountImpl accountImpl = (AccountImpl) account;
        accountImpl.setAvailableBalance(BigDecimal.valueOf(availableBalance));
        accountImpl.setRoundUpGoal(BigDecimal.valueOf(roundUpGoal));
        accountImpl.setTransactions(list);
        accountImpl.setTransfer(transferDetails);
        accountImpl.setPaused(paused);
        accountImpl.setSelected(selected);
    }

    private static void addMatchingAccount(List list, TransferDetails transferDetails, Account account) {
        if (AccountHelper.isSameAccount(transferDetails, account)) {
            // The current transfer target goes to the front whatever its type; other accounts are
            // kept only if they are round-up eligible savings accounts, and the rest are dropped.
            list.add(0, account);
        } else if (account.isRoundUpEligible() && "SAV".equals(account.getTypeCode())) {
            list.add(account);
        }
    }

    public static Account createAccount(String accountKey, String nickname, String textNickname) {
        return new AccountImpl(accountKey, nickname, textNickname);
    }

    public static Account createBasicAccount(String accountKeyHash, String serviceKeyHash) {
        return new AccountImpl(accountKeyHash, serviceKeyHash);
    }

    public static List getDepositAccounts(Map map) {
        ArrayList<Account> arrayList = new ArrayList<>();
        Iterator<Map.Entry> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Account account = (Account) it.next().getValue();
            if (account.canDepositChecks()) {
                arrayList.add(account);
            }
        }
        return arrayList;
    }

    public static List getCheckingAccounts(Map accountsMap, String accountKey) {
        ArrayList arrayList = new ArrayList();
        Iterator<Map.Entry> it = accountsMap.entrySet().iterator();
        while (it.hasNext()) {
            Account account = (Account) it.next().getValue();
            // Only eligible, not yet linked checking accounts qualify; the one whose key equals
            // accountKey is moved to the front, and a null accountKey leaves map order unchanged.
            if (account.isRoundUpEligible() && !account.isRoundUpLinked() && "DDA".equals(account.getTypeCode())) {
                if (accountKey != null && accountKey.equals(account.getAccountKey())) {
                    arrayList.add(0, account);
                } else {
                    arrayList.add(account);
                }
            }
        }
        return arrayList;
    }

    public static List getTransferCandidates(Map accountsMap, String accountKey) {
        // A null key or a key missing from the map leaves transfer null, so the list holds only
        // eligible savings accounts and no placeholder.
        Account account = accountKey != null ? (Account) accountsMap.get(accountKey) : null;
        TransferDetails transfer = account != null ? account.getTransfer() : null;
        ArrayList arrayList = new ArrayList();
        Iterator<Map.Entry> it = accountsMap.entrySet().iterator();
        while (it.hasNext()) {
            addMatchingAccount(arrayList, transfer, (Account) it.next().getValue());
        }
        if (transfer != null) {
            boolean found = false;
            for (Object candidate : arrayList) {
                if (AccountHelper.isSameAccount(transfer, (Account) candidate)) {
                    found = true;
                    break;
                }
            }
            // The linked transfer account is not among the candidates: show it first as a placeholder
            if (!found) {
                // The placeholder takes "placeholder" as its account key and the transfer's
                // account key as its nickname. For example, a transfer keyed "k9" with no matching
                // account yields a first entry whose getNickname() is "k9".
                Account createAccount = createAccount("placeholder", transfer.getAccountKey(), null);
                arrayList.add(0, createAccount);
            }
        }
        return arrayList;
    }

    public static void setBalance(Account account, double balance) {
        ((AccountImpl) account).setBalance(BigDecimal.valueOf(balance));
    }
}

package app.accounts;

/**
 * The account a source currently points at, by account number; empty until one is selected.
 */
public final class SelectedAccount {
    private String accountNumber;

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public boolean isSelected() {
        return this.accountNumber != null && this.accountNumber.length() > 0;
    }
}

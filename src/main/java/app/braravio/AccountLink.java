/*
 * Pairs an Account, fixed at construction, with a linked flag that can be read and changed later.
 */
package app.braravio;

import app.broker.Account;

public class AccountLink {
        private Account account;
        private boolean linked;

        public AccountLink(Account account, boolean linked) {
            this.account = account;
            this.linked = linked;
        }

        public Account getAccount() {
            return this.account;
        }

        public boolean getLinked() {
            return this.linked;
        }

        public void setLinked(boolean linked) {
            this.linked = linked;
        }

}

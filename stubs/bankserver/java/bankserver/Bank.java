/*
 * Part of the stand-in bank server (see BankServer): registers the routes of every area of the bank.
 */
package bankserver;

public final class Bank {
    private Bank() {
    }

    /** Registers every area's endpoints on server. */
    public static void register(BankServer server) {
        LoginRoutes.register(server);
        TokenRoutes.register(server);
        QuickBalanceRoutes.register(server);
        MenuRoutes.register(server);
        ProfileRoutes.register(server);
        DeviceRoutes.register(server);
        PageRoutes.register(server);
        AccountRoutes.register(server);
        CardRoutes.register(server);
        AlertRoutes.register(server);
        LocationRoutes.register(server);
        MailRoutes.register(server);
    }
}

package net.zenlario.android;

import bankserver.Bank;
import bankserver.BankServer;

import java.io.File;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in bank server (stubs/bankserver) on this machine for a test class: port 443 of the
 * loopback address, where the JVM's hosts file (surefire's -Djdk.net.hosts.file) sends the bank's host
 * names; its key pin is added beside the app's pins through the setting cts.extra-pin.
 */
public class BankServerRule extends ExternalResource {
    private static final File KEYS = new File("target/bankserver/server.p12");
    private BankServer server;

    @Override
    protected void before() throws Exception {
        System.setProperty("cts.extra-pin", BankServer.pinOf(KEYS));
        server = new BankServer(new File("stubs/bankserver/props"), KEYS, 443);
        Bank.register(server);
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public BankServer server() {
        return server;
    }
}

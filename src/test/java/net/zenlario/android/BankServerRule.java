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
    private final String[] variant;

    public BankServerRule() {
        this(new String[0]);
    }

    /**
     * Serves a test-only variant of the bank properties: each "key=value" is added to every bank's
     * properties; "-NNN" leaves bank NNN's properties out (their request fails with 404).
     */
    public BankServerRule(String... variant) {
        this.variant = variant;
    }

    private File propsDir() throws java.io.IOException {
        File source = new File("stubs/bankserver/props");
        if (variant.length == 0) {
            return source;
        }
        File dir = java.nio.file.Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "props-").toFile();
        dir.deleteOnExit();
        for (File file : source.listFiles()) {
            String name = file.getName();
            if (java.util.Arrays.asList(variant).contains("-" + name.replace(".properties", ""))) {
                continue;
            }
            StringBuilder text = new StringBuilder(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
            if (name.matches("\\d{3}\\.properties")) {
                for (String line : variant) {
                    text.append(line.startsWith("-") ? "" : "\n" + line);
                }
            }
            File copy = new File(dir, name);
            java.nio.file.Files.write(copy.toPath(), text.toString().getBytes("UTF-8"));
            copy.deleteOnExit();
        }
        return dir;
    }

    @Override
    protected void before() throws Exception {
        System.setProperty("cts.extra-pin", BankServer.pinOf(KEYS));
        // Other runs on this machine may hold port 443 for a while: wait for it (up to 3 minutes).
        long end = System.currentTimeMillis() + 180000;
        File props = propsDir();
        while (true) {
            try {
                server = new BankServer(props, KEYS, 443);
                break;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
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

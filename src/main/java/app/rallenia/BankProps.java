/*
 * Holds one bank's properties as a map, together with the bank id and a creation time that decides
 * freshness. The typed getters read entries only as strings and treat any non-string value as
 * missing. The bank host and the host whitelist are worked out from the map on first use and then
 * kept.
 */
package app.rallenia;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.core.Environment2;

import net.zenlario.android.LogUtils;

public class BankProps extends HashMap {
    private int bankId;
    /**
     * Creation time in milliseconds. isFresh measures against it, and expire sets it to 0.
     */
    private long createdAt;
    /**
     * Cached result of getBankHost. While it is null, the host is parsed again from bank-url on
     * each call.
     */
    private String host;
    private List hostWhitelist;

    BankProps(int bankId) {
        this.createdAt = System.currentTimeMillis();
        this.bankId = bankId;
        LogUtils.log("RalleNia", "Props created for bank " + bankId);
    }

    void expire() {
        this.createdAt = 0L;
    }

    public int getId() {
        return this.bankId;
    }

    /**
     * Only a String entry counts. Boolean.parseBoolean gives true for "true" in any letter case
     * and false otherwise. Missing or non-string entries give false.
     */
    boolean getBoolean(String key) {
        Object value = this.get(key);
        boolean result;
        if(value instanceof String) {
            result = Boolean.parseBoolean((String)value);
        } else {
            result = false;
        }

        return result;
    }

    public Environment2 getDomainEnvironment() {
        try {
            // A code that fromCode rejects with IllegalArgumentException yields null rather than
            // an error.
            return Environment2.fromCode(this.getString("domain-environment"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getBankHost() {
        if(this.host == null) {
            this.host = Uri.parse(this.getString("bank-url")).getHost();
        }

        return this.host;
    }

    public int getBankId() {
        return this.bankId;
    }

    public String getString(String key) {
        Object value;
        if(key == null) {
            value = null;
        } else {
            value = this.get(key);
            if(value instanceof String) {
                value = (String)value;
            } else {
                value = null;
            }
        }

        return (String)value;
    }

    // the bank's own host always comes first
    public List getHostWhitelist() {
        // The list is built once. Later calls return the same mutable list, so changes a caller
        // makes to it persist.
        if(this.hostWhitelist == null) {
            String hosts = this.getString("host-whitelist");
            if(TextUtils.isEmpty(hosts)) {
                this.hostWhitelist = new LinkedList();
            } else {
                // String.split drops trailing empty pieces, so "a;b;" gives the entries a and b.
                this.hostWhitelist = new LinkedList(Arrays.asList(hosts.split(";")));
            }

            this.hostWhitelist.add(0, this.getBankHost());
        }

        LogUtils.logObject(this.hostWhitelist);
        return this.hostWhitelist;
    }

    // props count as fresh for two minutes after creation
    boolean isFresh() {
        boolean fresh;
        // Props created at time T are fresh up to T+119999 ms. After expire, a createdAt of 0
        // makes them stale at any current clock time.
        if(System.currentTimeMillis() < this.createdAt + 120000L) {
            fresh = true;
        } else {
            fresh = false;
        }

        return fresh;
    }
}

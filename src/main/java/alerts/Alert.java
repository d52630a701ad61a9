/*
 * Read-only view of one user alert: keys, account name, descriptions, edit link, push flag and
 * contact-verification flag.
 */
package alerts;

public interface Alert {
    String getAccountDisplayName();
    boolean isPush();
    String getAccountKey();
    String getEditUrl();
    boolean hasUnverifiedContacts();
    String getAlertTypeKey();
    String getDescription();
    String getKey();
    String getTypeDescription();

}

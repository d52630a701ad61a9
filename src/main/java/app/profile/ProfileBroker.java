/*
 * Supplies the current ProfileInfo; clear resets what an implementation keeps.
 */
package app.profile;

import net.zenlario.android.service.BrokerException;

interface ProfileBroker {
    void clear();

    ProfileInfo get() throws BrokerException;
}

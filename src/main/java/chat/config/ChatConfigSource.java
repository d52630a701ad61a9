/*
 * Produces a ChatConfig, or fails with BrokerException.
 */
package chat.config;

import net.zenlario.android.service.BrokerException;

interface ChatConfigSource {

	ChatConfig load() throws BrokerException;

}

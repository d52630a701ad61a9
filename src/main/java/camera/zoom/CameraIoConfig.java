/*
 * Declares the typed key under which an I/O Executor is stored in a CameraX config.
 */
package camera.zoom;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ReadableConfig;

import java.util.concurrent.Executor;

public interface CameraIoConfig extends ReadableConfig {
    /**
     * Readers fetch the executor through ReadableConfig's retrieveOption using this key.
     */
    Config.Option<Executor> ioExecutorOption =
            Config.Option.create("camerax.core.io.ioExecutor", Executor.class);
}

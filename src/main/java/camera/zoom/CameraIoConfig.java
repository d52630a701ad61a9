package camera.zoom;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.v_2;

import java.util.concurrent.Executor;

public interface CameraIoConfig extends v_2 {
    /**
     * Config key, under the id "camerax.core.io.ioExecutor", for an Executor value.
     */
    Config.Option<Executor> ioExecutorOption =
            Config.Option.create("camerax.core.io.ioExecutor", Executor.class);
}

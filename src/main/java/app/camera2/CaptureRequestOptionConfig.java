package app.camera2;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.ReadableConfig;

import androidx.camera.core.ExtendableBuilder;

import androidx.camera.camera2.impl.Camera2ImplConfig;

/**
 * A configuration with Camera2 options to pass into Camera2 implementation.
 *
 */
public class CaptureRequestOptionConfig implements ReadableConfig {

    /**
     * Wraps the given config as is; all reads go through getConfig().
     */
    private final Config config;

    public CaptureRequestOptionConfig(Config config) {

        this.config = config;
    }

    @Override
    public Config getConfig() {
        return config;
    }


    /**
     * Builder of creating {@link CaptureRequestOptionConfig}.
     */
    public static final class Builder implements ExtendableBuilder<CaptureRequestOptionConfig> {
        private final MutableOptionsBundle mutableOptions =
                MutableOptionsBundle.create();

        /** Creates the builder by the CameraX configuration. */
        public static CaptureRequestOptionConfig.Builder from(Config config) {
            final CaptureRequestOptionConfig.Builder builder = new CaptureRequestOptionConfig.Builder();

            // Only copy camera2 related options to our own config.
            // Traverse all options and get the option that starts with "camera2.captureRequest.option.".
            config.findOptions(
                    "camera2.captureRequest.option.",
                    id -> {
                        // Uses opt verbatim and its corresponding value from config.
                        builder.getMutableConfig().insertOption(
                                (Config.Option<Object>) id,
                                config.getOptionPriority(id),
                                config.retrieveOption(id));

                        // Returning true keeps the traversal going, so every matching option is
                        // copied along with its priority.
                        return true;
                    });
            return builder;
        }

        /**
         * Exposes the live bundle, so writes through it change what build() produces.
         */
        @Override
        public MutableConfig getMutableConfig() {
            return mutableOptions;
        }

        /**
         * Builds the {@link CaptureRequestOptionConfig}.
         *
         * @return the built {@link CaptureRequestOptionConfig}.
         */
        public CaptureRequestOptionConfig build() {
            // Returns a CaptureRequestOptionConfig with a CaptureRequest::Keys map.
            return new CaptureRequestOptionConfig(OptionsBundle.from(mutableOptions));
        }

        /**
         * Inserts a CaptureRequest's option value.
         *
         * @param key the {@link CaptureRequest.Key}
         * @param value the value to be set
         * @param <ValueT> the type of the value to be set
         * @return the current Builder object
         */
        public <ValueT> CaptureRequestOptionConfig.Builder setOption(
                CaptureRequest.Key<ValueT> key, ValueT value) {
            // Turns the CaptureRequest key into a Config option so it shares the bundle with
            // options copied by from().
            final Config.Option option = Camera2ImplConfig.createCaptureRequestOption(key);

            // No priority is passed here, unlike from(), which keeps the source option's priority.
            mutableOptions.insertOption(option, value);
            return this;
        }
    }
}

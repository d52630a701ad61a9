/*
 * Holds a field name plus annotations keyed by annotation type, as an immutable value compared by
 * name and map. Instances come from of(name), which has no annotations, or from builder(name). The
 * builder's addAnnotation calls fill a mutable map, and build() copies it into an unmodifiable
 * one, so later builder changes never reach a descriptor that was already built.
 */
package descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    /**
     * Maps each annotation type to its annotation; it is unmodifiable and is an empty map, never
     * null, when nothing was added.
     */
    private final Map properties;

    public static final class Builder {
        private final String name;
        /**
         * Stays null until the first addAnnotation, so build() can use the shared empty map
         * instead of copying.
         */
        private Map properties = null;

        Builder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            Map map;
            String str = this.name;
            Map source = this.properties;
            if (source == null) {
                map = Collections.EMPTY_MAP;
            } else {
                map = Collections.unmodifiableMap(new HashMap(source));
            }
            return new FieldDescriptor(str, map);
        }

        public Builder addAnnotation(Annotation annotation) {
            if (this.properties == null) {
                this.properties = new HashMap();
            }
            // Keyed by annotationType(), so adding a second annotation of the same type replaces
            // the first; a null annotation throws here.
            this.properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }

    private FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns null when no annotation with exactly this type was added.
     */
    public Annotation getAnnotation(Class type) {
        return (Annotation) this.properties.get(type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
        // A builder with no annotations yields an empty map, so it equals of() with the same name;
        // name must be non-null here and in hashCode.
        if (!this.name.equals(fieldDescriptor.name) || !this.properties.equals(fieldDescriptor.properties)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    @Override
    public String toString() {
        String str = this.name;
        Map map = this.properties;
        StringBuilder sb = new StringBuilder("FieldDescriptor{name=");
        sb.append(str);
        sb.append(", properties=");
        sb.append(map.values());
        sb.append("}");
        return sb.toString();
    }
}

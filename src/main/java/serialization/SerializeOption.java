package serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that JsonCodec's Gson leaves out of writing (serialize = false) or reading
 * (deserialize = false).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeOption {
    boolean serialize() default true;

    boolean deserialize() default true;
}

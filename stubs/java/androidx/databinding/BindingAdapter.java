package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the databinding runtime's @BindingAdapter: marks a static method that sets a layout
 * attribute (the generated bindings already call these methods directly).
 */
@Target(ElementType.METHOD)
public @interface BindingAdapter {
    String[] value();

    boolean requireAll() default true;
}

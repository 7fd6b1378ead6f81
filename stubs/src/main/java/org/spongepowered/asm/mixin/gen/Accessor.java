// Stand-in for the Mixin library's @Accessor: an interface method that returns a field of the target.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Accessor {
    /**
     * Required here; Mixin infers the field from the method name when empty.
     */
    String value();
}

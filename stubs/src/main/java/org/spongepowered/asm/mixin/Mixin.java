// Stand-in for the Mixin library's @Mixin: names the classes a mixin is woven into.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Mixin {
    /**
     * Required here, unlike Mixin, where it may be empty.
     */
    Class<?>[] value();
}

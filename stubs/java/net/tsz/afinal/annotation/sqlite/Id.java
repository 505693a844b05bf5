/*
 * Stand-in for the Id annotation of the afinal library (net.tsz.afinal), which no registry serves.
 * Written from this app's callers: marks an entity's key field for FinalDb, stored under the given
 * column name (the field's name when empty).
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}

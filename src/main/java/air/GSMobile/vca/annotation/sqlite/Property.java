/*
 * Runtime-retained field annotation that carries a column name and a default value, both empty
 * strings unless set.
 */
package air.GSMobile.vca.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 将属性映射到表列
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
    String column() default "";
    String defaultValue() default "";
}

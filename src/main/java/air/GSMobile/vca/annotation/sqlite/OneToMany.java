package air.GSMobile.vca.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 映射该字段为一对多关系
 */
@Target( { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface OneToMany {
    /**
     * 多的一方对应关联的字段column
     */
    String manyColumn();    
}

package com.tordaro.gson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 暴露一个字段的注解，标记是否导出该字段，如果该字段不导出则无法用于序列化时导出或者反序列化时导入。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Expose {
    /**
     * Signals whether this field should be serialized for a JSON string or not.
     * If {@code true}, this field is written out during JSON serialization;
     * otherwise it is omitted.
     */
    public boolean serialize() default true;

    /**
     * Signals whether this field should be deserialized from a JSON string or not.
     * If {@code true}, this field is read during JSON deserialization;
     * otherwise it is skipped.
     */
    public boolean deserialize() default true;
}

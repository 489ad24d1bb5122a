package com.galnovik.toolkit.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a BaseJsonObject that is read from the JSON key of the same name. A list
 * field names the class of its elements in objClassName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NetJsonFiled {

	/**
	 * This is a fully qualified name for Class.forName. Left empty on a list field, the fill
	 * throws and the request is reported as failed with -1.
	 */
	String objClassName() default "";
}

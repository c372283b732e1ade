/* Stand-in for the msnext protected data library (outside code): marks a model of a data domain. */
package com.mellano.msnext.protecteddata.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProtectedData {
    String domain();

    String version();
}

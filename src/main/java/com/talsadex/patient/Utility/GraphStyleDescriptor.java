/*
 * String keys for graph styles, with GraphStyleDef a marker annotation kept only in source code.
 */
package com.talsadex.patient.Utility;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GraphStyleDescriptor {

    @Retention(RetentionPolicy.SOURCE)
    public @interface GraphStyleDef {}

    public static final String BAR = "bar";
    public static final String STRING = "futuredate";
    public static final String DOUGHNUT = "doughnut";
}

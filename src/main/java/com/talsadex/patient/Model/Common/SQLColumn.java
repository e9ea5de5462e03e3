package com.talsadex.patient.Model.Common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention is required so the column metadata can be read by reflection while the app is
 * running.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLColumn {
    // customized name of the column on the table e.g. "patient_id"
    String name() default "";
    // optional flag indicating if value is nullable or not
    boolean nullable() default false;
}

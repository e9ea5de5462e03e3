/*
 * Declares the single summary format value "progress", and an annotation kept only in source so
 * that lint accepts only that value where it is applied.
 */
package com.talsadex.patient.Utility;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SummaryFormatDescriptor {

    @StringDef({PROGRESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SummaryFormatDef {
    }

    /**
     * Text Formats
     */

    public static final String PROGRESS = "progress";
}

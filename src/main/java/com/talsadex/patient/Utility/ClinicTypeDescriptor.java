/*
 * Defines the two clinic type strings and a source-retained @StringDef annotation, ClinicTypeDef,
 * so lint can flag annotated String values that are neither of them.
 */
package com.talsadex.patient.Utility;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClinicTypeDescriptor {

    public static final String ORTHODONTICS = "orthodontics";
    public static final String PHYSICAL_THERAPY = "physicalTherapy";

    @StringDef({ORTHODONTICS, PHYSICAL_THERAPY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClinicTypeDef {}
}

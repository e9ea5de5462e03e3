package com.talsadex.patient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talsadex.alignflow.patient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "alignflowpatient";
  public static final int VERSION_CODE = 552;
  public static final String VERSION_NAME = "4.0.0";
  public static final String CLINIC_TYPE = "orthodontics";
  public static final boolean allowLeadGenerationRequest = true;
  public static final boolean isDarkStyleSupported = true;
  public static final boolean loginTextWhite = true;
  public static final boolean tutorialsEnabled = false;
}

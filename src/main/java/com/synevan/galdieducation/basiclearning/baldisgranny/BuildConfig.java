package com.synevan.galdieducation.basiclearning.baldisgranny;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

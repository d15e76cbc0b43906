package app.quran.offline;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.quran.offline";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "46.0";
  public static final int VERSION_CODE = 46;
}

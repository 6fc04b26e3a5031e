package puzzle.shroomycorp.com.puzzle;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.shroomycorp.puzzle.wolf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wolf";
  public static final int VERSION_CODE = 15010;
  public static final String VERSION_NAME = "1.5.1";
}

package com.ellaza.android.mapbarmap;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ellaza.android.mapbarmap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "T308_1.0.1.4.0";
  public static final String CARAUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.CarProvider";
  public static final String CARLOGOAUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.CarLogoProvider";
  public static final String DATASTOREAUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.DatastoreProvider";
  public static final String ELECTRONEYEAUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.ElectronEyeProvider";
  public static final String FAVOURITEAUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.FavoriteProvider";
  public static final String MESSAGEAUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.MessageProvider";
  public static final String PRODUCT = "sdkkxz";
  public static final String SUGGESTIONAUTHORITY = "com.fenmerex.truck.mobilesdkkxz.mapbarmap.db.SuggestionProvider";
  public static final String UPDATEFILEPATH = "T306_SDKANDRIODCZ";
}

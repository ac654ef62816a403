package app.zalvedor.oneword;

import com.google.android.gms.internal.ads.zzdmv;

/**
 * Holds one shared instance, created once when the class loads.
 */
public final class InstanceHolder {
  /** The global {@link zzdmv} instance. */
  private static final zzdmv INSTANCE = new zzdmv();

  /** Returns the global {@link zzdmv instance}. */
  public static zzdmv getInstance() {
    return INSTANCE;
  }

}

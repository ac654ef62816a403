package app.zalvedor.oneword;

import com.google.android.gms.internal.ads.zzakb;

/**
 * A {@link Runnable} that destroys a {@link zzakb}.
 */
public final class DestroyRunnable implements Runnable {

  /**
   * Set once in the constructor; run() may be called more than once and destroys the same target
   * each time.
   */
  private final zzakb target;

  private DestroyRunnable(zzakb target) {
    this.target = target;
  }

  /** Creates a Runnable that destroys the given target. */
  public static Runnable create(zzakb target) {
    return new DestroyRunnable(target);
  }

  @Override
  public final void run() {
    target.destroy();
  }

}

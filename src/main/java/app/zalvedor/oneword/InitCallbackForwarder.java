/*
 * Passes initialization outcomes from the InitializationCompleteCallback interface on to a zzaix
 * delegate. Each of the two callbacks makes one delegate call; if it throws RemoteException, the
 * exception goes to zzaym.zzc with an empty message and is not rethrown.
 */
package app.zalvedor.oneword;

import android.os.RemoteException;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.internal.ads.zzaix;
import com.google.android.gms.internal.ads.zzanp;
import com.google.android.gms.internal.ads.zzaym;

/** Forwards initialization callbacks to {@code zzaix}. */
public final class InitCallbackForwarder implements InitializationCompleteCallback {
  private final zzaix delegate;

  public InitCallbackForwarder(zzanp unused, zzaix delegate) {
    // Only the second argument is kept, and both callbacks use it without a null check.
    this.delegate = delegate;
  }

  @Override
  public final void onInitializationFailed(String description) {
    try {
      delegate.onInitializationFailed(description);
    } catch (RemoteException e) {
      zzaym.zzc("", e);
    }
  }

  @Override
  public final void onInitializationSucceeded() {
    try {
      delegate.onInitializationSucceeded();
    } catch (RemoteException e) {
      zzaym.zzc("", e);
    }
  }
}

package app.zalvedor.oneword;

import com.google.android.gms.internal.ads.zzahv;
import com.google.android.gms.internal.ads.zzbdh;

import java.util.Map;

/**
 * An {@link zzahv} that turns a {@link zzbdh} on when the event map contains "start" and off
 * when it contains "stop".
 */
public final class PlaybackControlHandler implements zzahv {

  @Override
  public final void zza(Object object, Map map) {
    zzbdh videoHost = (zzbdh) object;

    if (map.keySet().contains("start")) {
      videoHost.zzbc(true);
    }

    if (map.keySet().contains("stop")) {
      videoHost.zzbc(false);
    }
  }
}

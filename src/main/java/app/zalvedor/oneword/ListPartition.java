package app.zalvedor.oneword;

import com.google.android.gms.internal.ads.zzdws;

/**
 * Reads the elements of a {@link zzdws} by index.
 */
public final class ListPartition<E> extends IndexedAccessor<E> {
  /**
   * Reads from the given list directly, with no copy of its elements.
   */
  private final zzdws<E> list;

  public ListPartition(zzdws<E> list, int offset) {
    // The size is fixed at construction, so a later change to the list is not reflected.
    super(list.size(), offset);
    this.list = list;
  }

  @Override
  public final E elementAt(int index) {
    return list.get(index);
  }

}

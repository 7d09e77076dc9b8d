// Stand-in for Minecraft's NonNullList.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends AbstractList<E> {
  private final List<E> list;
  private final E fill;

  protected NonNullList(List<E> list, E fill) { this.list = list; this.fill = fill; }

  public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }

  @SuppressWarnings("unchecked")
  public static <E> NonNullList<E> withSize(int size, E fill) {
    Object[] a = new Object[size];
    Arrays.fill(a, Objects.requireNonNull(fill));
    return new NonNullList<>(Arrays.asList((E[]) a), fill);
  }

  @Override public E get(int i) { return list.get(i); }
  @Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
  @Override public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
  @Override public E remove(int i) { return list.remove(i); }
  @Override public int size() { return list.size(); }

  @Override
  public void clear() { if (fill == null) list.clear(); else for (int i = 0; i < size(); i++) set(i, fill); }
}

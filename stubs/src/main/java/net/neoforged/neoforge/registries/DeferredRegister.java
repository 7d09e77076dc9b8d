// Stand-in for NeoForge's DeferredRegister: entries are made when their registry's RegisterEvent is posted.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.bus.api.*;

public class DeferredRegister<T> {
  private final ResourceKey<? extends Registry<T>> registryKey;
  private final String namespace;
  private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

  protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }

  public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) { return new DeferredRegister<>(key, namespace); }
  public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }
  public static Items createItems(String namespace) { return new Items(namespace); }

  @SuppressWarnings("unchecked")
  public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
    DeferredHolder<T, I> holder = (DeferredHolder<T, I>) createHolder(ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name)));
    // NeoForge throws on a repeated name or on a call after RegisterEvent has fired; this stub
    // just adds the entry.
    entries.put(holder, sup);
    return holder;
  }

  DeferredHolder<T, ?> createHolder(ResourceKey<T> key) { return new DeferredHolder<>(key); }
  /**
   * NeoForge throws on a second call; this stub adds another listener each time.
   */
  public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, this::onRegister); }
  /**
   * This returns a copy taken now, where NeoForge returns a read-only view that also shows later
   * entries.
   */
  public Collection<DeferredHolder<T, ? extends T>> getEntries() { return List.copyOf(entries.keySet()); }

  @SuppressWarnings("unchecked")
  private void onRegister(RegisterEvent event) {
    if (!event.getRegistryKey().equals(registryKey)) return;
    MappedRegistry<T> registry = (MappedRegistry<T>) event.getRegistry();
    entries.forEach((holder, sup) -> ((DeferredHolder<T, T>) holder).bind(registry.register(holder.getId(), sup.get())));
  }

  public static class Blocks extends DeferredRegister<Block> {
    protected Blocks(String namespace) { super(Registries.BLOCK, namespace); }

    public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> func, BlockBehaviour.Properties props) {
      return (DeferredBlock<B>) register(name, () -> func.apply(props));
    }

    @Override DeferredHolder<Block, ?> createHolder(ResourceKey<Block> key) { return new DeferredBlock<>(key); }
  }

  public static class Items extends DeferredRegister<Item> {
    protected Items(String namespace) { super(Registries.ITEM, namespace); }

    public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> func, Item.Properties props) {
      return (DeferredItem<I>) register(name, () -> func.apply(props));
    }

    public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredHolder<Block, ?> block) {
      return (DeferredItem<BlockItem>) register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
    }

    @Override DeferredHolder<Item, ?> createHolder(ResourceKey<Item> key) { return new DeferredItem<>(key); }
  }
}

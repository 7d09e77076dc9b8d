// Stand-in for Minecraft's RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public class RecipeManager {
  private final TreeMap<ResourceLocation, RecipeHolder<?>> recipes = new TreeMap<>();

  public void add(RecipeHolder<?> holder) { recipes.put(holder.id(), holder); }
  public void clear() { recipes.clear(); }

  @SuppressWarnings("unchecked")
  public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
    List<RecipeHolder<T>> list = new ArrayList<>();
    for (RecipeHolder<?> h : recipes.values()) if (h.value().getType() == type) list.add((RecipeHolder<T>) h);
    return list;
  }

  @SuppressWarnings("unchecked")
  public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getRecipesFor(RecipeType<T> type, I input, Level level) {
    List<RecipeHolder<T>> list = new ArrayList<>();
    for (RecipeHolder<T> h : getAllRecipesFor(type)) if (h.value().matches(input, level)) list.add(h);
    return list;
  }

  public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
    return getRecipesFor(type, input, level).stream().findFirst();
  }
}

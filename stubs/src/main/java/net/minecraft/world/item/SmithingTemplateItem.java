// Stand-in for Minecraft's SmithingTemplateItem.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.resources.*;

/**
 * Holds no tooltip texts, unlike Minecraft's template.
 */
public class SmithingTemplateItem extends Item {
  private final List<ResourceLocation> baseIcons, additionalIcons;

  public SmithingTemplateItem(List<ResourceLocation> baseSlotEmptyIcons, List<ResourceLocation> additionalSlotEmptyIcons, Properties properties) {
    super(properties);
    baseIcons = List.copyOf(baseSlotEmptyIcons);
    additionalIcons = List.copyOf(additionalSlotEmptyIcons);
  }

  public List<ResourceLocation> getBaseSlotEmptyIcons() { return baseIcons; }
  public List<ResourceLocation> getAdditionalSlotEmptyIcons() { return additionalIcons; }
}

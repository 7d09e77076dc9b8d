// Stand-in for JEI's IModPlugin.
package mezz.jei.api;

public interface IModPlugin {
  net.minecraft.resources.ResourceLocation getPluginUid();
  default void registerRecipeTransferHandlers(mezz.jei.api.registration.IRecipeTransferRegistration registration) {}
}

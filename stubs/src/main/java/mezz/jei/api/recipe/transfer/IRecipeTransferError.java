// Stand-in for JEI's IRecipeTransferError.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
  Type getType();

  enum Type { INTERNAL, USER_FACING, COSMETIC }
}

// JEI API stand-in: only what this project calls.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
    Type getType();
    enum Type { INTERNAL, USER_FACING, COSMETIC }
}

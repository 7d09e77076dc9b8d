// Stand-in for Minecraft's BlockEntityType (made by EntityBlock.newBlockEntity).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import org.jetbrains.annotations.*;

public class BlockEntityType<T extends BlockEntity> {
  public interface BlockEntitySupplier<T extends BlockEntity> {
    T create(BlockPos pos, BlockState state);
  }

  public static final class Builder<T extends BlockEntity> {
    /**
     * The factory and blocks are dropped here; Minecraft's type keeps both.
     */
    public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... blocks) { return new Builder<>(); }
    public BlockEntityType<T> build(@Nullable Object dataFixer) { return new BlockEntityType<>(); }
  }
}

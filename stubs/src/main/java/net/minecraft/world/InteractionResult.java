// Stand-in for Minecraft's InteractionResult: only what this project calls.
package net.minecraft.world;

public enum InteractionResult {
  SUCCESS, CONSUME, PASS, FAIL;

  public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
  public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}

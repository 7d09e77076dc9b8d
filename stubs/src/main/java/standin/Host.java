// Host driver for the tests and the example: an integrated server and one client in one JVM.
package standin;

import com.mojang.blaze3d.platform.*;
import dev.compixel.forge.sync.*;
import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.*;
import net.neoforged.bus.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.config.*;
import net.neoforged.fml.event.config.*;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.network.handling.*;
import net.neoforged.neoforge.network.registration.*;
import net.neoforged.neoforge.registries.*;
import org.jetbrains.annotations.*;
import org.jetbrains.skia.Canvas;
import org.jetbrains.skia.EncodedImageFormat;
import org.jetbrains.skia.Image;
import org.jetbrains.skia.Surface;

public final class Host {
  private static final Set<Integer> KEYS_DOWN = new HashSet<>();
  private static Host instance;
  private final RecipeManager recipes = new RecipeManager();
  private final MinecraftServer server = new MinecraftServer(recipes);
  private final Level clientLevel = new Level(true, recipes) {};
  private final Minecraft minecraft;
  private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
  private final Map<String, ModContainer> containers = new HashMap<>();
  private final Set<ModConfig> loadedConfigs = new HashSet<>();
  private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
  private @Nullable ServerPlayer local;
  private double mouseX, mouseY;

  private Host() {
    try {
      minecraft = new Minecraft(Files.createTempDirectory("standin-game").toFile());
    } catch (IOException e) { throw new IllegalStateException(e); }
  }

  // Once per JVM: loads the mods on the class path; otherMods are reported loaded.
  public static synchronized Host start(String... otherMods) {
    if (instance != null) throw new IllegalStateException("The host is already started");
    instance = new Host();
    instance.load(otherMods);
    return instance;
  }

  public static Host current() { if (instance == null) throw new IllegalStateException("The host is not started"); return instance; }

  public MinecraftServer server() { return server; }
  public Minecraft minecraft() { return minecraft; }
  public ServerLevel serverLevel() { return server.overworld(); }

  private void load(String[] otherMods) {
    for (String m : otherMods) ModList.get().standinAdd(m);
    List<Class<?>> subscribers = new ArrayList<>();
    for (Path root : ClassPath.roots("META-INF/neoforge.mods.toml")) {
      ClassPath.walk(root, n -> n.endsWith(".class"), (name, file) -> {
        try {
          // FML takes Mod and EventBusSubscriber classes from its annotation scan; here a class
          // file is loaded, uninitialised, only if its bytes contain this package descriptor.
          if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/")) return;
          Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ClassPath.loader());
          if (c.isAnnotationPresent(Mod.class)) construct(c, c.getAnnotation(Mod.class).value());
          if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
        } catch (IOException | ClassNotFoundException e) { throw new IllegalStateException("Cannot load " + name, e); }
      });
    }
    for (Class<?> c : subscribers) {
      EventBusSubscriber a = c.getAnnotation(EventBusSubscriber.class);
      if (List.of(a.value()).contains(Dist.CLIENT)) (a.bus() == EventBusSubscriber.Bus.MOD ? modBuses.get(a.modid()) : NeoForge.EVENT_BUS).register(c);
    }
    loadConfigs();
    NeoForgeRegistries.ATTACHMENT_TYPES.key();
    postToMods(new NewRegistryEvent());
    for (Registry<?> r : BuiltInRegistries.REGISTRY) postToMods(new RegisterEvent(r.key(), r));
    postToMods(new RegisterPayloadHandlersEvent());
    postToMods(new FMLCommonSetupEvent());
    postToMods(new RegisterKeyMappingsEvent());
    postToMods(new RegisterMenuScreensEvent());
    postToMods(new FMLClientSetupEvent());
  }

  // The mod constructor gets its IEventBus, ModContainer and Dist parameters.
  private void construct(Class<?> type, String modId) {
    IEventBus bus = new EventBus();
    ModContainer container = new ModContainer();
    modBuses.put(modId, bus);
    containers.put(modId, container);
    ModList.get().standinAdd(modId);
    // FML wants exactly one public constructor and rejects parameter types other than IEventBus,
    // ModContainer, FMLModContainer and Dist; this takes the first declared constructor of any
    // access and passes Dist.CLIENT for every other type.
    Constructor<?> ctor = type.getDeclaredConstructors()[0];
    Object[] args = Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : Dist.CLIENT).toArray();
    try {
      ctor.setAccessible(true);
      ctor.newInstance(args);
    } catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot construct mod " + modId, e); }
  }

  // Reads config/<modid>-<type>.toml in the game folder: Loading at start, then Reloading.
  public void loadConfigs() {
    // FML reloads a config when its file changes on disk; here that happens only when loadConfigs
    // is called again.
    containers.forEach((modId, container) -> container.standinConfigs.forEach(config -> {
      try {
        config.getSpec().standinLoad(minecraft.gameDirectory.toPath().resolve("config/" + modId + "-" + config.standinType.name().toLowerCase() + ".toml"));
      } catch (IOException e) { throw new UncheckedIOException(e); }
      modBuses.get(modId).post(loadedConfigs.add(config) ? new ModConfigEvent.Loading(config) : new ModConfigEvent.Reloading(config));
    }));
  }

  private void postToMods(Event event) {
    for (IEventBus bus : modBuses.values()) bus.post(event);
    if (event instanceof ParallelDispatchEvent p) p.standinRunWork();
  }

  public Item item(String id) {
    ResourceLocation rl = ResourceLocation.parse(id);
    Item existing = BuiltInRegistries.ITEM.get(rl);
    return existing != null ? existing : ((MappedRegistry<Item>) BuiltInRegistries.ITEM).register(rl, new Item(new Item.Properties()));
  }

  public void recipe(String id, Recipe<?> recipe) { recipes.add(new RecipeHolder<>(ResourceLocation.parse(id), recipe)); }

  public ServerPlayer join(String name) {
    UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    ServerPlayer sp = players.get(id);
    if (sp != null) return sp;
    sp = new ServerPlayer(server, server.overworld(), id, name);
    players.put(id, sp);
    if (local == null) { local = sp; minecraft.player = new LocalPlayer(clientLevel, id, name); minecraft.gameMode = new MultiPlayerGameMode(); }
    return sp;
  }

  public @Nullable ServerPlayer player() { return local; }
  public @Nullable LocalPlayer localPlayer() { return minecraft.player; }
  public @Nullable LocalPlayer clientOf(ServerPlayer sp) { return sp == local ? minecraft.player : null; }

  public BlockState place(ServerPlayer placer, BlockPos pos, Block block) {
    ServerLevel level = server.overworld();
    BlockState state = block.defaultBlockState();
    level.setBlock(pos, state, Block.UPDATE_ALL);
    block.setPlacedBy(level, pos, state, placer, new ItemStack(block));
    mirror();
    return level.getBlockState(pos);
  }

  // An empty-handed right-click: client side first, then server.
  public InteractionResult use(ServerPlayer sp, BlockPos pos) {
    BlockHitResult hit = new BlockHitResult(pos);
    LocalPlayer lp = clientOf(sp);
    if (lp != null) clientLevel.getBlockState(pos).useWithoutItem(clientLevel, lp, hit);
    return server.overworld().getBlockState(pos).useWithoutItem(server.overworld(), sp, hit);
  }

  public InteractionResult useItem(ServerPlayer sp, InteractionHand hand) {
    LocalPlayer lp = clientOf(sp);
    if (lp != null) lp.setItemInHand(hand, lp.getItemInHand(hand).getItem().use(clientLevel, lp, hand).getObject());
    InteractionResultHolder<ItemStack> r = sp.getItemInHand(hand).getItem().use(server.overworld(), sp, hand);
    sp.setItemInHand(hand, r.getObject());
    return r.getResult();
  }

  public void tick(int n) { for (int i = 0; i < n; i++) tick(); }

  public void tick() {
    ServerLevel level = server.overworld();
    level.standinTick();
    tickBlockEntities(level);
    for (ServerPlayer sp : List.copyOf(players.values())) syncMenu(sp.containerMenu);
    mirror();
    clientLevel.standinTick();
    tickBlockEntities(clientLevel);
    if (minecraft.screen != null) minecraft.screen.tick();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void tickBlockEntities(Level level) {
    for (BlockEntity be : level.standinBlockEntities()) {
      BlockState state = be.getBlockState();
      if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock eb)) continue;
      // Vanilla binds a ticker when the block entity is set or its state changes, and skips a tick
      // when the entity type is not valid for the state; here getTicker is asked every tick, with
      // no such check.
      BlockEntityTicker ticker = eb.getTicker(level, state, be.getType());
      if (ticker != null) ticker.tick(level, be.getBlockPos(), state, be);
    }
  }

  // Copies changed blocks, block entities and the local player to the client.
  private void mirror() {
    ServerLevel level = server.overworld();
    for (BlockPos pos : level.standinTakeChanged()) {
      BlockState state = level.getBlockState(pos);
      if (clientLevel.getBlockState(pos) != state) clientLevel.setBlock(pos, state, Block.UPDATE_ALL);
      // Vanilla sends block entity data with a block update only when getUpdatePacket returns one;
      // here each changed position holding a block entity on both sides gets getUpdateTag through
      // handleUpdateTag.
      BlockEntity be = level.getBlockEntity(pos), client = clientLevel.getBlockEntity(pos);
      if (be != null && client != null) client.handleUpdateTag(be.getUpdateTag(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
    }
    clientLevel.standinTakeChanged();
    LocalPlayer lp = minecraft.player;
    if (local == null || lp == null) return;
    // A real client learns its inventory from packets; here each of the 41 player slots (36 main,
    // 4 armour, 1 offhand) whose stack differs is copied.
    for (int i = 0; i < 41; i++) {
      ItemStack s = local.getInventory().getItem(i);
      if (!ItemStack.matches(s, lp.getInventory().getItem(i))) lp.getInventory().setItem(i, s.copy());
    }
    lp.getInventory().selected = local.getInventory().selected;
    lp.experienceLevel = local.experienceLevel;
    lp.experienceProgress = local.experienceProgress;
    lp.totalExperience = local.totalExperience;
    lp.getAbilities().instabuild = local.getAbilities().instabuild;
    lp.setSpectator(local.isSpectator());
    lp.setPos(local.getX(), local.getY(), local.getZ());
  }

  public OptionalInt openMenu(ServerPlayer sp, MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
    if (sp.containerMenu != sp.inventoryMenu) closeMenus(sp, clientOf(sp));
    int id = sp.nextContainerCounter();
    AbstractContainerMenu menu = provider.createMenu(id, sp.getInventory(), sp);
    if (menu == null) return OptionalInt.empty();
    RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
    extraData.accept(buf);
    sp.containerMenu = menu;
    LocalPlayer lp = clientOf(sp);
    if (lp != null) {
      AbstractContainerMenu client = menu.getType().create(id, lp.getInventory(), new RegistryFriendlyByteBuf(buf.array(), RegistryAccess.EMPTY));
      lp.containerMenu = client;
      menu.standinRemote = client;
      minecraft.setScreen(MenuScreens.create(menu.getType(), client, minecraft, provider.getDisplayName()));
      menu.sendAllDataToRemote();
      syncState(menu, client);
    }
    return OptionalInt.of(id);
  }

  // Closes the client menu, then the server one.
  public void closeMenus(@Nullable ServerPlayer sp, @Nullable LocalPlayer lp) {
    if (lp != null) {
      AbstractContainerMenu m = lp.containerMenu;
      lp.containerMenu = lp.inventoryMenu;
      if (m != lp.inventoryMenu) m.removed(lp);
      if (minecraft.screen != null) minecraft.setScreen(null);
    }
    if (sp != null && sp.containerMenu != sp.inventoryMenu) {
      AbstractContainerMenu m = sp.containerMenu;
      sp.containerMenu = sp.inventoryMenu;
      m.removed(sp);
      m.standinRemote = null;
    }
  }

  private void syncMenu(AbstractContainerMenu menu) { menu.broadcastChanges(); if (menu.standinRemote != null) syncState(menu, menu.standinRemote); }

  private static void syncState(AbstractContainerMenu server, AbstractContainerMenu client) {
    if (server instanceof MenuSync.Holder h && client instanceof MenuSync.Holder c) c.menuSync().receive(h.menuSync().snapshot());
  }

  private @Nullable AbstractContainerMenu serverMenu(int containerId) {
    return local != null && local.containerMenu != local.inventoryMenu && local.containerMenu.containerId == containerId ? local.containerMenu : null;
  }

  public void serverClick(int containerId, int slotId, int button, ClickType type) {
    // Vanilla also refuses a click from a spectator or when stillValid fails; here only the local
    // player's open menu and its id are checked.
    AbstractContainerMenu m = serverMenu(containerId);
    if (m == null) return;
    m.clicked(slotId, button, type, local);
    m.broadcastChanges();
  }

  public static boolean deliverMenuAction(int containerId, BiConsumer<AbstractContainerMenu, ServerPlayer> run) {
    AbstractContainerMenu m = instance == null ? null : instance.serverMenu(containerId);
    if (m == null) return false;
    run.accept(m, instance.local);
    return true;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void deliver(CustomPacketPayload payload) {
    ResourceLocation id = payload.type().id();
    PayloadRegistrar.Entry e = PayloadRegistrar.standinEntry(id);
    if (e == null) throw new IllegalStateException("No server handler registered for payload " + id);
    if (local == null) throw new IllegalStateException("No local player to send " + id + " from");
    StreamCodec codec = e.codec();
    RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
    codec.encode(buf, payload);
    Object decoded = codec.decode(new RegistryFriendlyByteBuf(buf.array(), RegistryAccess.EMPTY));
    IPayloadHandler handler = e.toServer();
    ServerPlayer sender = local;
    // The context answers only player(), where NeoForge's also gives the connection and flow;
    // encoding, decoding and handling all happen inline in this call.
    handler.handle((CustomPacketPayload) decoded, () -> sender);
  }

  public static boolean isKeyDown(int key) { return KEYS_DOWN.contains(key); }

  private static int modifiers() {
    // GLFW also sets 8 for super; this mask holds only shift 1, control 2 and alt 4.
    return (isKeyDown(340) || isKeyDown(344) ? 1 : 0) | (isKeyDown(341) || isKeyDown(345) ? 2 : 0) | (isKeyDown(342) || isKeyDown(346) ? 4 : 0);
  }

  public void click(double x, double y, int button) {
    mouseX = x;
    mouseY = y;
    if (minecraft.screen != null) minecraft.screen.mouseClicked(x, y, button);
    if (minecraft.screen != null) minecraft.screen.mouseReleased(x, y, button);
  }

  public void key(int key) { keyDown(key); keyUp(key); }

  public void keyDown(int key) {
    KEYS_DOWN.add(key);
    if (minecraft.screen != null) minecraft.screen.keyPressed(key, 0, modifiers());
    else KeyMapping.set(key, true);
    NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 1));
  }

  public void keyUp(int key) {
    KEYS_DOWN.remove(key);
    if (minecraft.screen != null) minecraft.screen.keyReleased(key, 0, modifiers());
    else KeyMapping.set(key, false);
    NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0));
  }

  public void type(String text) { for (char c : text.toCharArray()) if (minecraft.screen != null) minecraft.screen.charTyped(c, modifiers()); }

  // Saves the current screen as a PNG.
  public Path screenshot(Path file) {
    Window w = minecraft.getWindow();
    try (Surface surface = Surface.Companion.makeRasterN32Premul(w.getWidth(), w.getHeight())) {
      Canvas canvas = surface.getCanvas();
      canvas.clear(0xFF202020);
      if (minecraft.screen != null) {
        canvas.scale((float) w.getGuiScale(), (float) w.getGuiScale());
        minecraft.screen.render(new GuiGraphics(canvas), (int) mouseX, (int) mouseY, 0f);
      }
      try (Image image = surface.makeImageSnapshot()) {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        Files.write(file, image.encodeToData(EncodedImageFormat.PNG, 100, 6).getBytes());
      }
    } catch (IOException e) { throw new IllegalStateException("Cannot write " + file, e); }
    return file;
  }

  // Clears all but the registrations.
  public void reset() {
    if (local != null) closeMenus(local, minecraft.player);
    minecraft.setScreen(null);
    players.values().forEach(ServerPlayer::standinDisconnect);
    players.clear();
    local = null;
    minecraft.player = null;
    minecraft.gameMode = null;
    server.overworld().standinClear();
    clientLevel.standinClear();
    server.dataStorage.clear();
    recipes.clear();
    KEYS_DOWN.clear();
    KeyMapping.releaseAll();
  }
}

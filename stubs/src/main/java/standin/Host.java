// The host driver (not a game class): one JVM with an integrated server and one client, used by tests and the example.
package standin;

import com.mojang.blaze3d.platform.*;
import dev.compixel.forge.sync.*;
import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;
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
import net.minecraft.world.entity.player.*;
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
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.neoforge.attachment.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.tick.*;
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
  private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
  private static final Set<Integer> KEYS_DOWN = new HashSet<>();
  private static Host instance;
  private final RecipeManager recipes = new RecipeManager();
  private final MinecraftServer server = new MinecraftServer(recipes);
  private final ClientLevel clientLevel = new ClientLevel(recipes);
  private final Minecraft minecraft;
  private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
  private final List<ItemStack> dropped = new ArrayList<>();
  private final Map<UUID, Map<AttachmentType<?>, Object>> keptData = new HashMap<>();
  private @Nullable ServerPlayer local;
  private double mouseX, mouseY;

  private Host() {
    try {
      minecraft = new Minecraft(Files.createTempDirectory("standin-game").toFile());
    } catch (IOException e) { throw new IllegalStateException(e); }
    minecraft.level = clientLevel;
  }

  /** Starts the host once per JVM and loads every mod on the class path; {@code otherMods} are ids ModList.isLoaded answers true for. */
  public static synchronized Host start(String... otherMods) {
    if (instance != null) throw new IllegalStateException("The host is already started");
    instance = new Host();
    instance.load(otherMods);
    return instance;
  }

  public static synchronized Host get() { return instance != null ? instance : start(); }

  public static Host current() { if (instance == null) throw new IllegalStateException("The host is not started"); return instance; }

  public MinecraftServer server() { return server; }
  public Minecraft minecraft() { return minecraft; }
  public ServerLevel serverLevel() { return server.overworld(); }
  public ClientLevel clientLevel() { return clientLevel; }

  // ---- mod loading

  private record Found(Class<?> type, String modId) {}

  private void load(String[] otherMods) {
    for (String m : otherMods) ModList.get().standinAdd(m);
    List<Found> mods = new ArrayList<>(), subscribers = new ArrayList<>();
    for (Path root : ClassPath.roots("META-INF/neoforge.mods.toml")) {
      String rootMod;
      try {
        Matcher m = MOD_ID.matcher(Files.readString(root.resolve("META-INF/neoforge.mods.toml")));
        List<String> ids = new ArrayList<>();
        while (m.find()) ids.add(m.group(1));
        ids.forEach(ModList.get()::standinAdd);
        rootMod = ids.isEmpty() ? "" : ids.get(0);
      } catch (IOException e) { throw new IllegalStateException(e); }
      ClassPath.walk(root, n -> n.endsWith(".class") && !n.startsWith("META-INF/"), (name, file) -> {
        try {
          String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
          if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) return;
          Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ClassPath.loader());
          if (c.isAnnotationPresent(Mod.class)) mods.add(new Found(c, c.getAnnotation(Mod.class).value()));
          if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(new Found(c, rootMod));
        } catch (IOException | ClassNotFoundException e) { throw new IllegalStateException("Cannot load " + name, e); }
      });
    }
    for (Found f : mods) construct(f);
    for (Found f : subscribers) {
      EventBusSubscriber a = f.type.getAnnotation(EventBusSubscriber.class);
      if (!Arrays.asList(a.value()).contains(Dist.CLIENT)) continue;
      String modId = a.modid().isEmpty() ? f.modId : a.modid();
      IEventBus bus = a.bus() == EventBusSubscriber.Bus.MOD ? modBuses.get(modId) : NeoForge.EVENT_BUS;
      if (bus == null) throw new IllegalStateException(f.type + " subscribes to the bus of unknown mod " + modId);
      bus.register(f.type);
    }
    postToMods(new NewRegistryEvent());
    List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, NeoForgeRegistries.Keys.ATTACHMENT_TYPES));
    NeoForgeRegistries.ATTACHMENT_TYPES.key();
    for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!order.contains(r.key())) order.add(r.key());
    for (ResourceKey<? extends Registry<?>> key : order) postToMods(new RegisterEvent(key, BuiltInRegistries.REGISTRY.get(key.location())));
    postToMods(new RegisterPayloadHandlersEvent());
    postToMods(new FMLCommonSetupEvent());
    postToMods(new RegisterKeyMappingsEvent());
    postToMods(new RegisterMenuScreensEvent());
    postToMods(new FMLClientSetupEvent());
  }

  private void construct(Found f) {
    IEventBus bus = new EventBus();
    ModContainer container = new ModContainer(f.modId, bus);
    modBuses.put(f.modId, bus);
    for (Constructor<?> ctor : f.type.getDeclaredConstructors()) {
      Object[] args = new Object[ctor.getParameterCount()];
      Class<?>[] types = ctor.getParameterTypes();
      for (int i = 0; i < args.length; i++) {
        args[i] = types[i] == IEventBus.class ? bus : types[i] == ModContainer.class ? container : types[i] == Dist.class ? Dist.CLIENT : null;
        if (args[i] == null) args = null;
        if (args == null) break;
      }
      if (args == null) continue;
      try {
        ctor.setAccessible(true);
        ctor.newInstance(args);
        return;
      } catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot construct mod " + f.modId, e.getCause() != null ? e.getCause() : e); }
    }
    throw new IllegalStateException("Mod " + f.type + " has no constructor taking IEventBus, ModContainer or Dist");
  }

  private void postToMods(Event event) { for (IEventBus bus : modBuses.values()) bus.post(event); if (event instanceof ParallelDispatchEvent p) p.standinRunWork(); }

  // ---- content

  public Item item(String id) {
    Item existing = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    return existing != null ? existing : item(id, new Item(new Item.Properties().stacksTo(64)));
  }

  public Item item(String id, Item item) {
    ResourceLocation rl = ResourceLocation.parse(id);
    if (BuiltInRegistries.ITEM.get(rl) == item) return item;
    return ((MappedRegistry<Item>) BuiltInRegistries.ITEM).register(rl, item);
  }

  public void recipe(String id, Recipe<?> recipe) { recipes.add(new RecipeHolder<>(ResourceLocation.parse(id), recipe)); }

  // ---- players

  /** The first player to join gets the local client. */
  public ServerPlayer join(String name) {
    UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    ServerPlayer sp = server.getPlayerList().getPlayer(id);
    if (sp != null) return sp;
    sp = new ServerPlayer(server, server.overworld(), id, name);
    sp.standinAttachments(keptData.computeIfAbsent(id, k -> new HashMap<>()));
    server.getPlayerList().getPlayers().add(sp);
    if (local == null) { local = sp; minecraft.player = new LocalPlayer(clientLevel, id, name); minecraft.gameMode = new MultiPlayerGameMode(); }
    return sp;
  }

  /** Disconnects the player (its menu closes after the disconnect flag is set, as in the game); attachments are kept for a re-join. */
  public void leave(ServerPlayer sp) {
    sp.standinDisconnect();
    closeMenus(sp, clientOf(sp));
    server.getPlayerList().getPlayers().remove(sp);
    if (sp != local) return;
    minecraft.setScreen(null);
    minecraft.player = null;
    minecraft.gameMode = null;
    local = null;
  }

  public @Nullable ServerPlayer player() { return local; }
  public @Nullable LocalPlayer localPlayer() { return minecraft.player; }
  public @Nullable LocalPlayer clientOf(ServerPlayer sp) { return sp == local ? minecraft.player : null; }
  public List<ItemStack> dropped() { return List.copyOf(dropped); }

  public static void recordDrop(Player player, ItemStack stack) { if (instance != null && !player.level().isClientSide()) instance.dropped.add(stack.copy()); }

  // ---- world

  public BlockState place(ServerPlayer placer, BlockPos pos, Block block) {
    ServerLevel level = server.overworld();
    BlockState state = block.defaultBlockState();
    level.setBlock(pos, state, Block.UPDATE_ALL);
    block.setPlacedBy(level, pos, state, placer, new ItemStack(block));
    mirror();
    return level.getBlockState(pos);
  }

  /** A right-click on the block with an empty hand: the client side first (local player only), then the server side. */
  public InteractionResult use(ServerPlayer sp, BlockPos pos) {
    BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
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
    server.standinTick();
    tickBlockEntities(level);
    NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    for (ServerPlayer sp : List.copyOf(server.getPlayerList().getPlayers())) syncMenu(sp.containerMenu);
    mirror();
    clientLevel.standinTick();
    tickBlockEntities(clientLevel);
    minecraft.standinRunTasks();
    if (minecraft.screen != null) minecraft.screen.tick();
    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void tickBlockEntities(Level level) {
    for (BlockEntity be : level.standinBlockEntities()) {
      BlockState state = be.getBlockState();
      if (be.isRemoved() || !(state.getBlock() instanceof EntityBlock eb)) continue;
      BlockEntityTicker ticker = eb.getTicker(level, state, be.getType());
      if (ticker != null) ticker.tick(level, be.getBlockPos(), state, be);
    }
  }

  // Copies changed blocks and block entities (through their update tag) and the local player's state to the client.
  private void mirror() {
    ServerLevel level = server.overworld();
    for (BlockPos pos : level.standinTakeChanged()) {
      BlockState state = level.getBlockState(pos);
      if (clientLevel.getBlockState(pos) != state) clientLevel.setBlock(pos, state, Block.UPDATE_ALL);
      BlockEntity be = level.getBlockEntity(pos), client = clientLevel.getBlockEntity(pos);
      if (be != null && client != null) client.handleUpdateTag(be.getUpdateTag(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
    }
    clientLevel.standinTakeChanged();
    LocalPlayer lp = minecraft.player;
    if (local == null || lp == null) return;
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

  // ---- menus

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

  /** Closes the client menu (removed, screen closed) and then the server menu; either side may be null. */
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

  // The compixel MenuSync state of a menu pair.
  private static void syncState(AbstractContainerMenu server, AbstractContainerMenu client) {
    if (server instanceof MenuSync.Holder h && client instanceof MenuSync.Holder c) c.menuSync().receive(h.menuSync().snapshot());
  }

  private @Nullable AbstractContainerMenu serverMenu(int containerId) {
    return local != null && local.containerMenu != local.inventoryMenu && local.containerMenu.containerId == containerId ? local.containerMenu : null;
  }

  public void serverClick(int containerId, int slotId, int button, ClickType type) {
    AbstractContainerMenu m = serverMenu(containerId);
    if (m == null) return;
    m.clicked(slotId, button, type, local);
    m.broadcastChanges();
  }

  public void serverButton(int containerId, int buttonId) {
    AbstractContainerMenu m = serverMenu(containerId);
    if (m == null) return;
    m.clickMenuButton(local, buttonId);
    m.broadcastChanges();
  }

  /** Runs {@code run} at once on the local player's server twin when its open menu has that container id. */
  public static boolean deliverMenuAction(int containerId, BiConsumer<AbstractContainerMenu, ServerPlayer> run) {
    AbstractContainerMenu m = instance == null ? null : instance.serverMenu(containerId);
    if (m == null) return false;
    run.accept(m, instance.local);
    return true;
  }

  // ---- networking

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void deliver(CustomPacketPayload payload, boolean toServer, @Nullable ServerPlayer target) {
    ResourceLocation id = payload.type().id();
    PayloadRegistrar.Entry e = PayloadRegistrar.standinEntry(id);
    IPayloadHandler handler = e == null ? null : toServer ? e.toServer() : e.toClient();
    if (handler == null) throw new IllegalStateException("No " + (toServer ? "server" : "client") + " handler registered for payload " + id);
    Player receiver = toServer ? local : target == local ? minecraft.player : null;
    if (receiver == null) { if (toServer) throw new IllegalStateException("No local player to send " + id + " from"); return; }
    StreamCodec codec = e.codec();
    RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
    codec.encode(buf, payload);
    Object decoded = codec.decode(new RegistryFriendlyByteBuf(buf.array(), RegistryAccess.EMPTY));
    handler.handle((CustomPacketPayload) decoded, () -> receiver);
  }

  // ---- input (GUI coordinates) and window

  public static boolean isKeyDown(int key) { return KEYS_DOWN.contains(key); }

  private static int modifiers() {
    return (isKeyDown(340) || isKeyDown(344) ? 1 : 0) | (isKeyDown(341) || isKeyDown(345) ? 2 : 0) | (isKeyDown(342) || isKeyDown(346) ? 4 : 0);
  }

  public void press(double x, double y, int button) { mouseX = x; mouseY = y; if (minecraft.screen != null) minecraft.screen.mouseClicked(x, y, button); }

  public void release(double x, double y, int button) { mouseX = x; mouseY = y; if (minecraft.screen != null) minecraft.screen.mouseReleased(x, y, button); }

  public void click(double x, double y, int button) { press(x, y, button); release(x, y, button); }

  public void scroll(double x, double y, double amount) { if (minecraft.screen != null) minecraft.screen.mouseScrolled(x, y, 0, amount); }

  public void key(int key) { keyDown(key); keyUp(key); }

  public void keyDown(int key) {
    KEYS_DOWN.add(key);
    if (minecraft.screen != null) minecraft.screen.keyPressed(key, 0, modifiers());
    else { KeyMapping.set(key, true); KeyMapping.click(key); }
    NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, modifiers()));
  }

  public void keyUp(int key) {
    KEYS_DOWN.remove(key);
    if (minecraft.screen != null) minecraft.screen.keyReleased(key, 0, modifiers());
    else KeyMapping.set(key, false);
    NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 0, modifiers()));
  }

  public void type(String text) { for (char c : text.toCharArray()) if (minecraft.screen != null) minecraft.screen.charTyped(c, modifiers()); }

  public void setWindow(int width, int height, int guiScale) {
    Window w = minecraft.getWindow();
    w.standinSet(width, height, guiScale);
    if (minecraft.screen != null) minecraft.screen.resize(minecraft, w.getGuiScaledWidth(), w.getGuiScaledHeight());
  }

  /** Renders the current screen onto a raster surface of the framebuffer size (GUI scaled) and writes it as a PNG. */
  public Path screenshot(Path file) {
    Window w = minecraft.getWindow();
    try (Surface surface = Surface.Companion.makeRasterN32Premul(w.getWidth(), w.getHeight())) {
      Canvas canvas = surface.getCanvas();
      canvas.clear(0xFF202020);
      if (minecraft.screen != null) {
        canvas.save();
        canvas.scale((float) w.getGuiScale(), (float) w.getGuiScale());
        minecraft.screen.render(new GuiGraphics(canvas), (int) mouseX, (int) mouseY, 0f);
        canvas.restore();
      }
      try (Image image = surface.makeImageSnapshot()) {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        Files.write(file, image.encodeToData(EncodedImageFormat.PNG, 100, 6).getBytes());
      }
    } catch (IOException e) { throw new IllegalStateException("Cannot write " + file, e); }
    return file;
  }

  /** Clears the world (blocks, players, screens, saved data, recipes, drops, input) and keeps the registrations. */
  public void reset() {
    if (local != null) closeMenus(local, minecraft.player);
    minecraft.setScreen(null);
    server.getPlayerList().getPlayers().forEach(ServerPlayer::standinDisconnect);
    server.getPlayerList().getPlayers().clear();
    local = null;
    minecraft.player = null;
    minecraft.gameMode = null;
    server.overworld().standinClear();
    clientLevel.standinClear();
    server.dataStorage.clear();
    recipes.clear();
    dropped.clear();
    keptData.clear();
    KEYS_DOWN.clear();
    KeyMapping.releaseAll();
    minecraft.standinClearTasks();
  }
}

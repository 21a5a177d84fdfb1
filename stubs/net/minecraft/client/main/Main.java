// Stand-in for the game: Fabric Loader's entrypoint calls, a server with Steve, his client, the tick and the console.
package net.minecraft.client.main;

import com.google.gson.*;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.*;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class Main {
    private static final long TICK_MILLIS = 50L;
    private static final String END = "\0";

    private final PrintStream out;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();
    private final ServerPlayer steve = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Steve"));
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Minecraft client = new Minecraft();
    private final SkyRenderState sky = new SkyRenderState();
    private final Map<String, Integer> packets = new TreeMap<>();
    private int lines;
    private int waitTicks;

    private Main(PrintStream out) {
        this.out = out;
    }

    public static void run(BufferedReader in, PrintStream out, boolean realTime) throws Exception {
        JsonObject mod = new JsonParser().parse(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator generator = new FabricDataGenerator(mod.get("id").getAsString());
            entrypoints(mod, "fabric-datagen", DataGeneratorEntrypoint.class).forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
            out.println("Data generation: " + generator.getPacks());
            return;
        }
        entrypoints(mod, "main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        entrypoints(mod, "client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        new Main(out).play(in, realTime);
    }

    private static <T> List<T> entrypoints(JsonObject mod, String name, Class<T> type) throws ReflectiveOperationException {
        List<T> entrypoints = new ArrayList<>();
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray(name)) {
            // Treats each entry as a class name built by its no-argument constructor; Fabric
            // Loader also accepts object entries and Class::member references.
            entrypoints.add(type.cast(Class.forName(entrypoint.getAsString(), true, Main.class.getClassLoader()).getConstructor().newInstance()));
        }
        return entrypoints;
    }

    private void play(BufferedReader in, boolean realTime) throws InterruptedException {
        // Commands are registered once with a null build context, where the game passes a real
        // one.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.INTEGRATED);
        Item potion = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hunterstar", "vought_potion"));
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(potion, 3));
        steve.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new BlockItem(new Item.Properties()), 64));
        steve.setPos(0.5, Level.GROUND_HEIGHT, 0.5);
        server.getPlayerList().placeNewPlayer(steve);
        client.level = new ClientLevel();
        client.player = new AbstractClientPlayer(client.level, steve.getGameProfile()) {
        };
        // Payloads reach the client handler as the same object, never encoded through a codec as
        // over a real connection.
        ServerPlayNetworking.CLIENTS.put(steve, payload -> {
            packets.merge(payload.type().id().getPath(), 1, Integer::sum);
            ClientPlayNetworking.receive(client, payload);
        });
        LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread.ofPlatform().daemon().start(() -> {
            in.lines().forEach(input::add);
            input.add(END);
        });
        while (true) {
            for (String line; waitTicks == 0 && (line = realTime ? input.poll() : input.take()) != null; execute(line.trim())) {
                if (line.equals(END)) {
                    return;
                }
            }
            server.tickServer();
            client.tick();
            frame();
            waitTicks = Math.max(0, waitTicks - 1);
            // Without realTime, ticks run with no pause, where the game paces them 50 ms apart.
            Thread.sleep(realTime ? TICK_MILLIS : 0L);
        }
    }

    private void frame() {
        client.gameRenderer.getMainCamera().setPosition(steve.getEyePosition());
        int[] vertices = {0};
        VertexConsumer counter = (VertexConsumer) Proxy.newProxyInstance(VertexConsumer.class.getClassLoader(),
                new Class<?>[] {VertexConsumer.class}, (proxy, method, args) -> {
                    vertices[0] += method.getName().equals("addVertex") ? 1 : 0;
                    return proxy;
                });
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.invoker().afterTranslucentTerrain(new LevelRenderContext(client.gameRenderer, type -> counter));
        lines = vertices[0] / 2;
        new SkyRenderer().extractRenderState(client.level, 0.0F, client.gameRenderer.getMainCamera(), sky);
        if (server.getTickCount() % 20 != 0) {
            return;
        }
        StringBuilder status = new StringBuilder("[t=" + server.getTickCount() + "]");
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, null)) {
            status.append(String.format(" %s hp=%.1f pos=%s dist=%.1f%s |", entity.getName().getString(), entity.getHealth(),
                    entity.position(), entity.distanceTo(steve), entity.isOnFire() ? " burning" : ""));
        }
        Map<String, Object> skins = new TreeMap<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            AbstractClientPlayer seen = player == steve ? client.player : new AbstractClientPlayer(client.level, player.getGameProfile()) {
            };
            skins.put(player.getGameProfile().name(), seen.getSkin().body().id());
        }
        out.printf("%s effects=%s potions=%d sky=#%06X lines=%d packets=%s skins=%s heard=%s%n", status,
                steve.getActiveEffects().stream().map(effect -> effect.getEffect().name()).toList(),
                steve.getItemInHand(InteractionHand.MAIN_HAND).getCount(), sky.skyColor & 0xFFFFFF, lines, packets, skins,
                steve.heardSounds.stream().map(sound -> sound.location().getPath()).toList());
        packets.clear();
        steve.heardSounds.clear();
    }

    private void execute(String line) {
        String[] words = line.split("\\s+");
        try {
            switch (line.startsWith("/") ? "/" : words[0]) {
                case "" -> {
                }
                case "/" -> dispatcher.execute(line.substring(1), new CommandSourceStack(server, steve, new PermissionSet(
                        server.getPlayerList().isOp(new NameAndId(steve.getGameProfile())) ? 4 : 0), out::println));
                case "wait" -> waitTicks = Integer.parseInt(words[1]);
                case "op" -> {
                    server.getPlayerList().op(new NameAndId(server.getPlayerList().getPlayerByName(words[1]).getGameProfile()));
                    out.println("Made " + words[1] + " a server operator");
                }
                case "summon" -> {
                    Zombie zombie = new Zombie(level);
                    zombie.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                    level.addFreshEntity(zombie);
                }
                case "damage" -> out.println(entity(words[1]).hurtServer(level, level.damageSources().source(ResourceKey.create(
                        Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(words[3])), words.length > 5 ? entity(words[5]) : null),
                        Float.parseFloat(words[2])) ? "Applied damage to " + words[1] : "Error: Target is invulnerable");
                // Only the AFTER event fires, with a blank state; in the game BEFORE runs first
                // and the broken block's real state is passed.
                case "break" -> PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, steve, blockPos(words), new BlockState(), null);
                case "place" -> UseBlockCallback.EVENT.invoker().interact(steve, level, InteractionHand.OFF_HAND,
                        new BlockHitResult(blockPos(words).relative(Direction.DOWN), Direction.UP));
                case "drink" -> {
                    steve.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(level, steve, InteractionHand.MAIN_HAND);
                    waitTicks = steve.getUseItemRemainingTicks();
                }
                default -> dispatcher.execute(line, new CommandSourceStack(server, null, new PermissionSet(4), out::println));
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            out.println("Error: " + e.getMessage());
        }
    }

    private LivingEntity entity(String name) throws CommandSyntaxException {
        return level.getEntitiesOfClass(LivingEntity.class, null, entity -> entity.getName().getString().equalsIgnoreCase(name))
                .stream().findFirst().orElseThrow(() -> new CommandSyntaxException("No entity was found"));
    }

    private static BlockPos blockPos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}

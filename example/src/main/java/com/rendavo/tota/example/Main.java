/*
 * Runs a scripted Balrog fight from start to finish and prints what happens. main either hands off
 * to StandInLoader.launch after creating the game directory, or parses the player and tick counts
 * and calls run. run starts the mods, opens a session, equips the players, spawns the boss and
 * calls step until the tick budget is spent or the boss has been dead for 40 steps, drawing frames
 * once along the way. Each step moves and attacks with living players, advances the session one
 * tick and calls report. report compares the world with fields kept from the previous tick, prints
 * only what changed and adds to the totals that summary prints.
 */
package com.rendavo.tota.example;

import com.rendavo.tota.core.client.boss.BossHudClientState;
import com.rendavo.tota.core.client.boss.BossHudState;
import com.rendavo.tota.core.framework.boss.BossHudRemovePayload;
import com.rendavo.tota.core.framework.boss.BossHudUpdatePayload;
import com.rendavo.tota.modules.balrog.client.ForceLookHandler;
import com.rendavo.tota.modules.balrog.combat.BalrogAttack;
import com.rendavo.tota.modules.balrog.network.ForceLookPayload;
import com.rendavo.tota.modules.balrog.registry.ModItems;
import com.rendavo.tota.modules.balrog.registry.ModParticles;
import com.rendavo.tota.modules.balrog.world.entity.BalrogEntity;
import com.rendavo.tota.modules.balrog.world.util.SearingBrand;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_1282;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.class_5498;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.standin.ClientInput;
import net.minecraft.standin.Frame;
import net.minecraft.standin.ServerLog;
import net.minecraft.standin.Session;

import org.lwjgl.glfw.GLFW;

/**
 * The start: loads the three mods through the stand-in loader, opens a single-player session, spawns the Balrog
 * with its spawn egg 8 blocks from the first player and lets the players fight it, printing what happens.
 * Arguments: [players (default 1)] [ticks (default 6000)]. Game dir: -Dtota.gameDir (default ./run).
 */
public final class Main {
    /**
     * Distance to the boss's edge, not its centre: players stop walking 0.5 short of it and may
     * strike anywhere within it.
     */
    private static final double REACH = 3.0;
    /**
     * The furthest a player moves per step, in blocks along the horizontal line to the boss.
     */
    private static final double WALK = 0.25;
    /** The Balrog shrugs off hits within 10 ticks of the last one, so the players take turns, one strike per 10 ticks. */
    private static final int ATTACK_EVERY = 10;
    /**
     * drawFrames itself calls step twice, so tick goes from 20 to 22 there and this value is never
     * matched again.
     */
    private static final int FRAMES_AT = 20;

    private final Session session;
    private final BalrogEntity boss;
    private int tick;
    /**
     * lastPhase, lastAttack, lastHud and forceLook hold what report saw last, so each change is
     * printed once rather than every tick.
     */
    private int lastPhase;
    private BalrogAttack lastAttack = BalrogAttack.NONE;
    private String lastHud = "";
    private boolean forceLook;
    /**
     * Indices into client payloads and ServerLog.PARTICLES, both read as lists that only grow, so
     * each entry is handled exactly once.
     */
    private int payloadsSeen;
    private int particlesSeen;
    private boolean bossDead;
    /**
     * Indexed like session.players() and sized once in the constructor, so the player list is
     * expected to keep its size.
     */
    private final float[] health;
    private final int[] brand;
    private final boolean[] dead;
    /**
     * Positions formatted to one decimal, so repeated hazard particles at the same spot are
     * reported once.
     */
    private final Set<String> hazards = new HashSet<>();
    /**
     * Sorted sets and maps make the summary print phases in order and payload ids alphabetically.
     */
    private final Set<Integer> phases = new TreeSet<>();
    private final Map<BalrogAttack, Integer> attacks = new EnumMap<>(BalrogAttack.class);
    private final Map<String, Integer> payloads = new TreeMap<>();
    private int playerHits;
    private float damageToBoss;
    private int pillars;
    private int peakClientParticles;

    /**
     * Runs after run has set each player's values, so the health baseline is the post-equipment
     * value and only later drops are reported.
     */
    private Main(Session session, BalrogEntity boss) {
        this.session = session;
        this.boss = boss;
        int n = session.players().size();
        this.health = new float[n];
        this.brand = new int[n];
        this.dead = new boolean[n];
        for (int i = 0; i < n; i++) health[i] = session.players().get(i).method_6032();
    }

    public static void main(String[] args) {
        // When Main shares StandInLoader's class loader, it creates the game directory, writes its
        // absolute path back into tota.gameDir and hands its own class name and the arguments to
        // StandInLoader.launch; otherwise it parses the arguments and runs.
        if (Main.class.getClassLoader() == StandInLoader.class.getClassLoader()) {
            Path gameDir = Path.of(System.getProperty("tota.gameDir", "run")).toAbsolutePath();
            try {
                Files.createDirectories(gameDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("tota.gameDir", gameDir.toString());
            StandInLoader.launch(Main.class.getName(), args);
            return;
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric argument; there is no
        // range check.
        int players = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 6000;
        run(players, ticks);
    }

    private static void run(int playerCount, int ticks) {
        StandInLoader.startMods();
        Session session = Session.open(playerCount);
        for (class_3222 player : session.players()) {
            // Geared up for a boss: enough health to last and a weapon that takes it through its phases.
            player.method_5996(class_5134.field_23716).method_6192(400.0);
            player.method_6033(player.method_6063());
            player.method_5996(class_5134.field_23721).method_6192(12.0);
        }
        class_3222 first = session.players().get(0);
        // The block 8 further along z than the first player's column, at y -1.
        class_2338 ground = new class_2338(class_3532.method_15357(first.method_23317()), -1, class_3532.method_15357(first.method_23321()) + 8);
        // The cast assumes the egg yields a BalrogEntity; anything else throws ClassCastException.
        BalrogEntity boss = (BalrogEntity) session.useSpawnEgg(first, ModItems.BALROG_SPAWN_EGG, ground);
        System.out.printf("[t=0] %d player(s) on the ground; %s spawned from its egg at %s (health %.0f)%n",
                playerCount, boss.method_5477().getString(), boss.method_24515().method_10263() + "," + boss.method_24515().method_10264() + ","
                        + boss.method_24515().method_10260(), boss.method_6032());
        Main main = new Main(session, boss);
        // Seeded from the boss so the first report does not announce the starting phase as a
        // change.
        main.lastPhase = boss.getPhase();
        int after = 0;
        // after counts steps once the boss is dead, so the loop ends at the tick budget or 40
        // steps after the death, whichever comes first, and events following the death still get
        // reported.
        while (main.tick < ticks && after < 40) {
            if (main.tick == FRAMES_AT) main.drawFrames();
            main.step();
            if (main.bossDead) after++;
        }
        main.summary(ticks);
    }

    private void step() {
        // Incremented first, so the attack schedule and printed lines use the tick about to run.
        tick++;
        List<class_3222> players = session.players();
        // Only the drop across the players' actions is added; Math.max discards a rise, so a heal
        // in this window adds nothing.
        float bossHealth = boss.method_6032();
        for (int i = 0; i < players.size(); i++) {
            if (boss.method_5805() && players.get(i).method_5805()) approachAndAttack(i);
        }
        damageToBoss += Math.max(0.0F, bossHealth - boss.method_6032());
        // The session tick comes after the attacks and before report, so report sees their
        // results.
        session.tick();
        report();
    }

    /** Walks toward the Balrog and strikes once it is in reach: player 1 through the client, the others on the server. */
    private void approachAndAttack(int index) {
        class_3222 server = session.players().get(index);
        boolean client = index == 0;
        class_746 clientPlayer = session.clientPlayer();
        // Player 1 is read and moved through the client player, the others through their server
        // player.
        double x = client ? clientPlayer.method_23317() : server.method_23317();
        double z = client ? clientPlayer.method_23321() : server.method_23321();
        double dx = boss.method_23317() - x;
        double dz = boss.method_23321() - z;
        // Horizontal distance minus half of boss.method_17681(): a boss 5 blocks away with
        // method_17681 2.0 gives 4.0.
        double distance = Math.sqrt(dx * dx + dz * dz) - boss.method_17681() / 2.0;
        // atan2(dz, dx) in degrees minus 90: a boss straight along +z (dx 0, dz 5) gives 90 - 90 =
        // 0; one along +x gives -90.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // Walks only beyond 2.5; at distance 2.6 the step is min(0.25, 0.1) = 0.1, landing exactly
        // on 2.5. hypot cannot be zero here, since standing on the boss's centre makes distance
        // negative.
        if (distance > REACH - 0.5) {
            double stepLen = Math.min(WALK, distance - (REACH - 0.5));
            double nx = x + dx / Math.hypot(dx, dz) * stepLen;
            double nz = z + dz / Math.hypot(dx, dz) * stepLen;
            if (client) clientPlayer.method_5814(nx, clientPlayer.method_23318(), nz); else server.method_5814(nx, server.method_23318(), nz);
        }
        // While force-look is active the client yaw is left alone so it does not overwrite the
        // pull; server players always turn.
        if (client && !ForceLookHandler.isActive()) clientPlayer.method_36456(yaw);
        if (!client) server.method_36456(yaw);
        // One strike slot every 10 ticks, owned by index (tick / 10) mod players. With 3 players:
        // tick 10 goes to index 1, tick 20 to 2, tick 30 to 0. A player out of reach loses its
        // slot instead of passing it on.
        if (distance <= REACH && tick % ATTACK_EVERY == 0 && (tick / ATTACK_EVERY) % session.players().size() == index) {
            float before = boss.method_6032();
            if (client) session.client().field_1761.method_2918(clientPlayer, boss); else server.method_7324(boss);
            // Measured around the single call, so it counts only what that hit applied at once;
            // zero or less prints as "no damage".
            float dealt = before - boss.method_6032();
            // Counts attempts, including those that dealt no damage.
            playerHits++;
            line("%s attacks the Balrog%s: %s (Balrog %.0f/%.0f)", server.method_5477().getString(), client ? " (client)" : "",
                    dealt > 0 ? String.format("%.1f damage", dealt) : "no damage", boss.method_6032(), boss.method_6063());
        }
    }

    /** Tab targets the Balrog; a third-person frame (boss bar, target HUD, crosshair) and the F7 config screen are saved as PNG. */
    private void drawFrames() {
        Path dir = FabricLoader.getInstance().getGameDir().resolve("frames");
        session.client().field_1690.method_31043(class_5498.field_26665);
        // Player 1 looks the Balrog in the eyes before pressing Tab, so Tab picks it over the other players near by
        class_746 player = session.clientPlayer();
        // Pitch is minus the angle up to the boss's eyes: eyes 3 higher and 4 away give atan2(3,
        // 4) ≈ 36.9, so pitch ≈ -36.9.
        player.method_36457((float) -Math.toDegrees(Math.atan2(boss.method_23320() - player.method_23320(),
                Math.hypot(boss.method_23317() - player.method_23317(), boss.method_23321() - player.method_23321()))));
        ClientInput.pressKey(GLFW.GLFW_KEY_TAB);
        // A step runs after each key press and before the next frame, so every key has had a tick
        // before it is rendered; these steps also advance tick and run the attacks.
        step();
        line("Tab: the client targets %s", TabTargetSystem.getCurrentTarget() == null ? "nothing" : TabTargetSystem.getCurrentTarget().method_5477().getString());
        try {
            Frame.render(0.5F);
            Path hud = Frame.save(dir.resolve("hud.png"));
            ClientInput.pressKey(GLFW.GLFW_KEY_F7);
            step();
            Frame.render(0.5F);
            Path screen = Frame.save(dir.resolve("config_screen.png"));
            // Escape is pressed only after the config frame is saved, so the screen appears in
            // that frame alone.
            ClientInput.pressKey(GLFW.GLFW_KEY_ESCAPE);
            line("wrote %s (boss bar, target HUD, crosshair) and %s (F7 config screen)", hud, screen);
        } catch (IOException e) {
            // A failed save ends the whole run as an unchecked exception.
            throw new UncheckedIOException(e);
        }
    }

    private void report() {
        if (boss.getPhase() != lastPhase) {
            line("Balrog enters phase %d (health %.0f/%.0f)", boss.getPhase(), boss.method_6032(), boss.method_6063());
            lastPhase = boss.getPhase();
        }
        // Every phase seen is recorded, including the starting one.
        phases.add(boss.getPhase());
        // A switch to NONE updates lastAttack without counting, so an attack repeated after a NONE
        // gap counts twice, while one held across ticks counts once.
        if (boss.getCurrentAttack() != lastAttack) {
            if (boss.getCurrentAttack() != BalrogAttack.NONE) {
                line("Balrog attack: %s", boss.getCurrentAttack());
                attacks.merge(boss.getCurrentAttack(), 1, Integer::sum);
            }
            lastAttack = boss.getCurrentAttack();
        }
        List<class_8710> received = session.clientPayloads();
        // Continues from the last index handled: with 3 payloads seen and 5 now present, indices 3
        // and 4 are handled.
        for (; payloadsSeen < received.size(); payloadsSeen++) {
            class_8710 payload = received.get(payloadsSeen);
            payloads.merge(payload.method_56479().comp_2242().toString(), 1, Integer::sum);
            if (payload instanceof BossHudUpdatePayload u) {
                // progress is a fraction, so 0.42 prints as 42%.
                line("client got boss_hud_update: %s phase %d/%d '%s' %.0f%% %s%s", u.bossName().getString(), u.phase(), u.maxPhases(), u.phaseLabel(),
                        u.progress() * 100, u.textureId(), u.damageFlash() ? " (damage flash)" : "");
            } else if (payload instanceof BossHudRemovePayload r) {
                line("client got boss_hud_remove for entity %d", r.entityId());
            } else if (payload instanceof ForceLookPayload f) {
                line("client got force_look: entity %d for %d ticks", f.entityId(), f.durationTicks());
            } else {
                line("client got %s", payload.method_56479().comp_2242());
            }
        }
        BossHudState hud = BossHudClientState.get();
        String hudText = hud == null ? "none" : String.format("%s phase %d/%d '%s' %s", hud.bossName.getString(), hud.phase, hud.maxPhases, hud.phaseLabel, hud.textureId);
        // lastHud starts empty, so the first report always prints the HUD state, "none" included.
        if (!hudText.equals(lastHud)) {
            line("boss HUD on the client: %s", hudText);
            lastHud = hudText;
        }
        // Prints on both the rising and the falling edge of force-look.
        if (ForceLookHandler.isActive() != forceLook) {
            forceLook = ForceLookHandler.isActive();
            line(forceLook ? "force-look pulls the camera toward the Balrog (yaw %.1f)" : "force-look lets go (yaw %.1f)", session.clientPlayer().method_36454());
        }
        List<ServerLog.Particles> particles = ServerLog.PARTICLES;
        for (; particlesSeen < particles.size(); particlesSeen++) {
            ServerLog.Particles p = particles.get(particlesSeen);
            // hazards.add runs only when particle type and count match, and returns false for a
            // position already seen, so a repeat is skipped; pillars are not deduplicated, so each
            // qualifying log entry counts.
            if (p.params() == class_2398.field_11240 && p.count() == 6 && hazards.add(String.format("%.1f,%.1f", p.x(), p.z()))) {
                line("molten wake hazard burning at %.1f, %.1f", p.x(), p.z());
            } else if (p.params() == ModParticles.FLAME_EMBER && p.count() >= 40) {
                pillars++;
                line("fire pillar erupts at %.1f, %.1f", p.x(), p.z());
            }
        }
        List<class_3222> players = session.players();
        for (int i = 0; i < players.size(); i++) {
            class_3222 p = players.get(i);
            float hp = p.method_6032();
            // Only drops are printed, but the baseline is updated every tick, so a heal raises the
            // mark the next drop is measured from.
            if (hp < health[i]) {
                // A missing source prints as "?".
                class_1282 source = p.method_6081();
                line("%s takes %.1f damage (%s), health %.0f", p.method_5477().getString(), health[i] - hp, source == null ? "?" : source.method_5525(), hp);
            }
            health[i] = hp;
            int stacks = SearingBrand.getStacks(p);
            // Printed only when stacks rise; falling stacks just lower the baseline.
            if (stacks > brand[i]) line("%s is branded: %d searing stacks", p.method_5477().getString(), stacks);
            brand[i] = stacks;
            if (p.method_29504() && !dead[i]) {
                dead[i] = true;
                line("%s dies", p.method_5477().getString());
            }
        }
        // method_3052 returns text parsed as an int; a non-numeric value would throw
        // NumberFormatException.
        peakClientParticles = Math.max(peakClientParticles, Integer.parseInt(session.client().field_1713.method_3052()));
        if (!bossDead && boss.method_29504()) {
            bossDead = true;
            line("the Balrog is slain");
        }
    }

    private void summary(int ticks) {
        System.out.println("---- summary ----");
        // tick may be below ticks when the loop stopped after the death; seconds are tick / 20.0,
        // so 6000 ticks print as 300.0 s.
        System.out.printf("ticks run: %d of %d (%.1f s of game time)%n", tick, ticks, tick / 20.0);
        System.out.printf("outcome: %s%n", bossDead ? "the Balrog died (removed: " + boss.method_31481() + ")"
                : String.format("the Balrog lives with %.0f/%.0f health", boss.method_6032(), boss.method_6063()));
        System.out.printf("phases reached: %s; attacks: %s; fire pillars: %d; hazards: %d%n", phases, attacks, pillars, hazards.size());
        System.out.printf("player attacks: %d, damage dealt to the Balrog: %.0f%n", playerHits, damageToBoss);
        List<String> fates = new ArrayList<>();
        for (class_3222 p : session.players()) fates.add(String.format("%s %.0f/%.0f%s", p.method_5477().getString(), p.method_6032(), p.method_6063(), p.method_29504() ? " (dead)" : ""));
        System.out.printf("players: %s%n", String.join(", ", fates));
        System.out.printf("payloads received on the client: %s%n", payloads);
        System.out.printf("particles spawned by the server: %d calls; live on the client at most: %d; sounds played: %d%n",
                ServerLog.PARTICLES.size(), peakClientParticles, ServerLog.SOUNDS.size());
    }

    private void line(String format, Object... args) {
        // Every line carries the tick of the step that produced it.
        System.out.printf("[t=%d] %s%n", tick, String.format(format, args));
    }
}

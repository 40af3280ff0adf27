/*
 * Runs a three-phase boss fight from the entity's server tick. Each tick it gathers engaged
 * players, takes the nearest as target, rescales max health to the player count through
 * MultiplayerScaling and advances the phase. Then it either drives the running attack, walks back
 * into the arena, or faces the target and picks the next ready attack. Attacks form a small state
 * machine: startAttack sets one up, tickAttack fires its effects at fixed ticks, and endAttack
 * stores a cooldown and a short gap. The current attack reaches clients as an entity status byte
 * that selects the GeckoLib animation, and the HUD goes out through BossHudSync.
 */
package com.rendavo.tota.modules.balrog.world.entity;

import com.rendavo.tota.core.framework.boss.BossHudSync;
import com.rendavo.tota.modules.balrog.combat.BalrogAttack;
import com.rendavo.tota.modules.balrog.compat.MoreRpgCompat;
import com.rendavo.tota.modules.balrog.config.BalrogConfig;
import com.rendavo.tota.modules.balrog.config.BossArena;
import com.rendavo.tota.modules.balrog.config.MultiplayerScaling;
import com.rendavo.tota.modules.balrog.network.ForceLookPayload;
import com.rendavo.tota.modules.balrog.registry.ModDamageTypes;
import com.rendavo.tota.modules.balrog.registry.ModParticles;
import com.rendavo.tota.modules.balrog.registry.ModSounds;
import com.rendavo.tota.modules.balrog.world.hazard.MoltenWakeHazard;
import com.rendavo.tota.modules.balrog.world.util.SearingBrand;
import com.rendavo.tota.modules.balrog.world.util.SpellPowerCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7924;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Durin's Bane. The fight runs from the entity's own server tick: it chases the nearest engaged
 * player, runs one BalrogAttack at a time and moves through three phases as its health falls.
 */
public class BalrogEntity extends class_1588 implements GeoEntity {
    /**
     * Starting max health; updateScaling replaces it with a scaled value whenever the engaged
     * player count changes.
     */
    public static final float BASE_MAX_HEALTH = 500.0F;
    private static final String HUD_TEXTURE = "tota_balrog:durins_bane";
    /**
     * Indexed by phase minus one, so phases 1 to 3 each have a label; syncHud sends 3 as the phase
     * count to match.
     */
    private static final String[] PHASE_LABELS = {"Awakened", "Enraged", "Wrath"};
    /**
     * Health fractions at or below which phases 2 and 3 begin, each scaled by MultiplayerScaling
     * before the check.
     */
    private static final float PHASE_2_THRESHOLD = 0.66F;
    private static final float PHASE_3_THRESHOLD = 0.33F;
    private static final float PHASE_HEAL = 0.05F; // of max health, times the group bonus
    /**
     * Base ticks without a target before the fight ends; MultiplayerScaling adjusts it for the
     * engaged count.
     */
    private static final int DISENGAGE_TICKS = 200;
    /**
     * Ticks after any attack ends before chooseAttack is asked again.
     */
    private static final int ATTACK_GAP_TICKS = 10;
    private static final double ENGAGEMENT_RANGE = 64.0; // same cube as MultiplayerScaling
    private static final float BODY_TURN = 10.0F;

    // Reach (blocks from its centre) and timings (ticks) of each attack
    private static final double SWORD_REACH = 5.0, DASH_RANGE = 9.0, DASH_SPEED = 0.6;
    /**
     * The sword hit lands on tick 10 of 20, and any dash stops at that tick.
     */
    private static final int SWORD_TICKS = 20, SWORD_HIT = 10, SWORD_COOLDOWN = 40;
    private static final double WHIP_REACH = 10.0;
    private static final int WHIP_TICKS = 26, WHIP_HIT = 14, WHIP_COOLDOWN = 80;
    /**
     * At tick 20 of the 50-tick roar the sound plays and engaged players get a 40-tick force-look
     * payload.
     */
    private static final int ROAR_TICKS = 50, ROAR_AT = 20, ROAR_COOLDOWN = 600, FORCE_LOOK_TICKS = 40;
    private static final double PILLAR_RANGE = 24.0, PILLAR_RADIUS = 2.0;
    /**
     * Embers mark the spots every 5 ticks before tick 25, that is at 5, 10, 15 and 20; then the
     * pillars erupt, and the attack ends at 40.
     */
    private static final int PILLAR_TICKS = 40, PILLAR_ERUPT = 25, PILLAR_INTERVAL = 200;
    private static final float PILLAR_DAMAGE = 10.0F;
    /**
     * Searing brand stacks and duration applied to each player a pillar damages.
     */
    private static final int BRAND_STACKS = 5, BRAND_TICKS = 200;
    private static final double HAZARD_RANGE = 12.0;
    /**
     * The pools spawn on tick 15 of the 30-tick slam and last 100 ticks.
     */
    private static final int HAZARD_TICKS = 30, HAZARD_SLAM = 15, POOL_INTERVAL = 300, POOL_LIFETIME = 100;
    private static final float POOL_RADIUS = 2.0F;

    // Entity status 100 + attack ordinal tells clients which attack runs (NONE ends it)
    private static final byte STATUS_ATTACK = 100;

    /**
     * Idle and walk loop; the attack and death clips play once while their state lasts.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.balrog.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.balrog.walk");
    private static final RawAnimation SWORD = RawAnimation.begin().thenPlay("animation.balrog.sword");
    private static final RawAnimation WHIP = RawAnimation.begin().thenPlay("animation.balrog.whip");
    private static final RawAnimation ROAR = RawAnimation.begin().thenPlay("animation.balrog.roar");
    private static final RawAnimation FIRE_PILLAR = RawAnimation.begin().thenPlay("animation.balrog.fire_pillar");
    private static final RawAnimation FLAME_HAZARD = RawAnimation.begin().thenPlay("animation.balrog.flame_hazard");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlay("animation.balrog.death");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set on the server by setAttack and on clients by method_5711 from the status byte; the
     * animation controller reads it.
     */
    private BalrogAttack currentAttack = BalrogAttack.NONE;
    /**
     * Ticks since startAttack; tickAttack increments before reading, so an attack's first tick is
     * 1.
     */
    private int attackTicks;
    /**
     * Counts down once per idle tick with a target; no attack starts while it is positive.
     */
    private int attackGap;
    /**
     * Decided once when a sword attack starts: true when the target is beyond sword reach.
     */
    private boolean dashing;
    /**
     * Only grows; taken modulo 3 to rotate the three sword sounds.
     */
    private int swordSwings;
    /**
     * One cooldown per BalrogAttack, indexed by ordinal and counted down each fight tick; all
     * start at 0, so every attack is ready at first.
     */
    private final int[] cooldowns = new int[BalrogAttack.values().length];
    /**
     * Filled when a fire pillar starts and read by its telegraph and eruption, so pillars land
     * where players stood at that moment.
     */
    private final List<class_243> pillarSpots = new ArrayList<>();

    /**
     * Runs from 1 to 3 and only rises; disengaging does not reset it.
     */
    private int phase = 1;
    /**
     * Count last taken from MultiplayerScaling; 0 until the first target is found, and passed to
     * every scaling call.
     */
    private int engagedPlayers;
    private boolean fightActive;
    private int ticksWithoutTarget;
    /**
     * Built on the first server tick, centred on the block the entity stands on at that moment.
     */
    private BossArena arena;
    private boolean arenaWarnings;
    /**
     * UUIDs of players already warned for being outside; a player's entry is removed when they
     * come back in.
     */
    private final Set<UUID> playersOutside = new HashSet<>();

    // Last HUD state sent, so updates go out on change and at least once a second
    private boolean hudShown;
    private int hudPhase;
    private float hudProgress;
    private boolean hudRoar;
    /**
     * World time of the last send; with the fields above it lets syncHud skip unchanged states for
     * up to 20 ticks.
     */
    private long hudTime;

    public BalrogEntity(class_1299<? extends BalrogEntity> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createBalrogAttributes() {
        // Max health starts at BASE_MAX_HEALTH. strike reads field_23721 as base damage, speed()
        // reads field_23719, and nearest() reads field_23717 as the targeting range.
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, BASE_MAX_HEALTH)
                .method_26868(class_5134.field_23721, 16.0)
                .method_26868(class_5134.field_23719, 0.2)
                .method_26868(class_5134.field_23717, 48.0)
                .method_26868(class_5134.field_23718, 1.0)
                .method_26868(class_5134.field_23724, 12.0);
    }

    public boolean isRoaring() {
        // True for the whole roar, including the ticks before the roar sound; syncHud uses it to
        // pick the HUD texture.
        return currentAttack == BalrogAttack.ROAR;
    }

    public BalrogAttack getCurrentAttack() {
        return currentAttack;
    }

    public int getPhase() {
        return phase;
    }

    // ------------------------------------------------------------
    // Server tick: the whole fight
    // ------------------------------------------------------------

    @Override
    public void method_5773() {
        // The base tick runs first on both sides; the fight itself runs only on the server while
        // the entity is alive.
        super.method_5773();
        if (this.method_37908().field_9236 || !this.method_5805()) return;
        class_3218 world = (class_3218) this.method_37908();
        if (arena == null) buildArena();
        keepBleedingOff();
        // Smoke every 10 world ticks, whether or not a fight is on.
        if (world.method_8510() % 10 == 0) {
            world.method_14199(ModParticles.DARK_SMOKE, this.method_23317(), this.method_23318() + this.method_17682() * 0.8,
                    this.method_23321(), 3, 0.6, 0.4, 0.6, 0.01);
        }

        // Players within 64 blocks of the bounding box on each axis who pass isEngageable; nearest
        // then narrows them to the targeting range.
        List<class_3222> engaged = world.method_8390(class_3222.class,
                this.method_5829().method_1014(ENGAGEMENT_RANGE), BalrogEntity::isEngageable);
        class_3222 target = nearest(engaged);
        if (target != null) {
            ticksWithoutTarget = 0;
            if (!fightActive) startFight(world);
            updateScaling(world);
        } else if (fightActive && ++ticksWithoutTarget >= MultiplayerScaling.getDisengagementThreshold(DISENGAGE_TICKS, engagedPlayers)) {
            disengage();
        }
        // Outside a fight it only walks back when beyond the arena: no cooldowns, attacks or HUD
        // updates.
        if (!fightActive) {
            if (!arena.isInside(this.method_24515())) returnToCentre();
            return;
        }

        // Runs before the attack step, so a roar started by a phase change gets its first tick
        // right away.
        updatePhase(world, engaged, target);
        if (arenaWarnings) warnPlayersLeaving(engaged);
        // Cooldowns only run down while a fight is active.
        for (int i = 0; i < cooldowns.length; i++) if (cooldowns[i] > 0) cooldowns[i]--;

        // A running attack takes over the tick: no new choice and no walking, even if the entity
        // has left the arena.
        if (currentAttack != BalrogAttack.NONE) {
            tickAttack(world, engaged, target);
        } else if (!arena.isInside(this.method_24515())) {
            returnToCentre();
        } else if (target != null) {
            faceToward(target.method_23317(), target.method_23320(), target.method_23321());
            double dist = horizontalDistance(target);
            // While attackGap is positive, nothing is chosen and the gap shrinks by one. For
            // example, after endAttack sets 10, the eleventh idle tick with a target may pick an
            // attack.
            BalrogAttack next = attackGap > 0 ? BalrogAttack.NONE : chooseAttack(dist);
            if (attackGap > 0) attackGap--;
            if (next != BalrogAttack.NONE) startAttack(world, next, engaged, target);
            else if (dist > SWORD_REACH - 1.0) walkToward(target.method_23317(), target.method_23321(), speed());
        }
        // Runs every fight tick; syncHud decides itself whether anything goes out.
        syncHud(false);
    }

    private void buildArena() {
        // The config is read once per entity, when the arena is built.
        BalrogConfig config = BalrogConfig.load();
        arena = new BossArena.Builder()
                .at(this.method_24515())
                .radius(config.getArenaRadius())
                .fallDamage(config.isFallDamageEnabled())
                .build();
        arenaWarnings = config.isArenaWarningsEnabled();
        System.out.println("[TotABalrog] Balrog arena: " + arena);
    }

    private void startFight(class_3218 world) {
        fightActive = true;
        System.out.println(MultiplayerScaling.getScalingDebugInfo(world, this));
        this.method_5783(ModSounds.MUSIC_FIGHT, 4.0F, 1.0F);
    }

    /**
     * Ends the fight without touching health, phase or cooldowns, so a new fight picks up from
     * them; the attack reset is broadcast so clients stop its animation.
     */
    private void disengage() {
        System.out.println("[TotABalrog] Balrog disengaged after " + ticksWithoutTarget + " ticks without an engaged player");
        fightActive = false;
        playersOutside.clear();
        if (currentAttack != BalrogAttack.NONE) setAttack(BalrogAttack.NONE);
        removeHud();
    }

    // Max health follows the engaged player count; the health fraction is kept
    private void updateScaling(class_3218 world) {
        int count = MultiplayerScaling.getEngagedPlayerCount(world, this);
        // The count comes from MultiplayerScaling, not from the engaged list, and nothing changes
        // while it stays the same.
        if (count == engagedPlayers) return;
        engagedPlayers = count;
        // Read before the new max is set. For example, 300 of 500 is 0.6, so a new max of 750 sets
        // health to 450.
        float fraction = this.method_6032() / this.method_6063();
        this.method_5996(class_5134.field_23716).method_6192(MultiplayerScaling.getScaledMaxHealth(BASE_MAX_HEALTH, count));
        this.method_6033(fraction * this.method_6063());
    }

    private void updatePhase(class_3218 world, List<class_3222> engaged, class_3222 target) {
        float fraction = this.method_6032() / this.method_6063();
        // Thresholds are checked from phase 3 down, so a fraction under both reports 3.
        int reached = fraction <= MultiplayerScaling.getScaledPhaseThreshold(PHASE_3_THRESHOLD, engagedPlayers) ? 3
                : fraction <= MultiplayerScaling.getScaledPhaseThreshold(PHASE_2_THRESHOLD, engagedPlayers) ? 2 : 1;
        // The phase rises by only one per tick, so a drop from phase 1 below both thresholds takes
        // two ticks, each with its own heal and roar.
        if (reached <= phase) return;
        phase++;
        System.out.println("[TotABalrog] Balrog enters phase " + phase + ": " + PHASE_LABELS[phase - 1]);
        // Heals 5% of max health times the group bonus; for example, 500 max and a bonus of 1
        // heals 25.
        this.method_6025(this.method_6063() * PHASE_HEAL * MultiplayerScaling.getPhaseTransitionHealBonus(engagedPlayers));
        MoreRpgCompat.stripConditions(this);
        if (phase == 3) this.method_5783(ModSounds.MUSIC_PHASE3, 4.0F, 1.0F);
        // Replaces any running attack without endAttack, so that attack's cooldown is left as it
        // was.
        startAttack(world, BalrogAttack.ROAR, engaged, target);
    }

    private void keepBleedingOff() {
        // Stops at the first bleeding effect, since stripBleeding is called on the whole entity.
        for (class_1293 effect : this.method_6026()) {
            if (MoreRpgCompat.isBleeding(effect.method_5579())) {
                MoreRpgCompat.stripBleeding(this);
                return;
            }
        }
    }

    private void warnPlayersLeaving(List<class_3222> engaged) {
        for (class_3222 player : engaged) {
            if (arena.isInside(player.method_24515())) {
                playersOutside.remove(player.method_5667());
            } else if (playersOutside.add(player.method_5667())) {
                player.method_7353(class_2561.method_43470("You are leaving the Balrog's arena!"), true);
            }
        }
    }

    // ------------------------------------------------------------
    // Attacks
    // ------------------------------------------------------------

    private BalrogAttack chooseAttack(double dist) {
        // Fixed priority: roar whenever ready at any distance, then flame hazard within 12, pillar
        // within 24, sword within 9 and whip within 10. For example, at 9.5 blocks with roar,
        // hazard and pillar on cooldown, only the whip can start.
        if (ready(BalrogAttack.ROAR)) return BalrogAttack.ROAR;
        if (ready(BalrogAttack.FLAME_HAZARD) && dist <= HAZARD_RANGE) return BalrogAttack.FLAME_HAZARD;
        if (ready(BalrogAttack.FIRE_PILLAR) && dist <= PILLAR_RANGE) return BalrogAttack.FIRE_PILLAR;
        if (ready(BalrogAttack.SWORD) && dist <= DASH_RANGE) return BalrogAttack.SWORD;
        if (ready(BalrogAttack.WHIP) && dist <= WHIP_REACH) return BalrogAttack.WHIP;
        return BalrogAttack.NONE;
    }

    private boolean ready(BalrogAttack attack) {
        return cooldowns[attack.ordinal()] <= 0;
    }

    private void startAttack(class_3218 world, BalrogAttack attack, List<class_3222> engaged, class_3222 target) {
        // The tick counter restarts so tickAttack's fixed tick numbers count from this start.
        setAttack(attack);
        attackTicks = 0;
        switch (attack) {
            case SWORD -> {
                // Within reach it swings in place; between 5 and 9 blocks it dashes in first.
                dashing = target != null && horizontalDistance(target) > SWORD_REACH;
                if (dashing) this.method_5783(ModSounds.BALROG_DASH, 2.0F, 1.0F);
            }
            case ROAR -> this.method_5783(ModSounds.BALROG_ROAR_TELEGRAPHED, 3.0F, 1.0F);
            case FIRE_PILLAR -> {
                // Pillars rise where the target stood; bigger groups get one under up to two others too
                pillarSpots.clear();
                // Needs a target: this branch is only reached from the tick's target branch, where
                // one exists.
                pillarSpots.add(target.method_19538());
                if (MultiplayerScaling.shouldSpawnExtraHazards(engagedPlayers)) {
                    // Extra spots come from the first two other players in the engaged list, in
                    // list order, so at most three pillars rise.
                    engaged.stream().filter(p -> p != target).limit(2).forEach(p -> pillarSpots.add(p.method_19538()));
                }
            }
            default -> { }
        }
    }

    private void tickAttack(class_3218 world, List<class_3222> engaged, class_3222 target) {
        int t = ++attackTicks;
        switch (currentAttack) {
            case SWORD -> {
                if (target != null) {
                    faceToward(target.method_23317(), target.method_23320(), target.method_23321());
                    // The dash runs only before the hit tick and while beyond 4 blocks, at
                    // DASH_SPEED instead of the walking speed.
                    if (dashing && t < SWORD_HIT && horizontalDistance(target) > SWORD_REACH - 1.0) {
                        walkToward(target.method_23317(), target.method_23321(), DASH_SPEED);
                    }
                }
                if (t == SWORD_HIT) {
                    class_3414[] swings = {ModSounds.BALROG_SWORD, ModSounds.BALROG_SWORD_2, ModSounds.BALROG_SWORD_3};
                    // swordSwings cycles the index through 0, 1 and 2, so consecutive swings play
                    // the three sounds in turn.
                    this.method_5783(swings[swordSwings++ % swings.length], 2.0F, 1.0F);
                    // The hit checks reach again at tick 10, so a target that stepped back past 5
                    // blocks takes nothing.
                    if (target != null && horizontalDistance(target) <= SWORD_REACH) strike(target, 1.0F);
                }
                if (t >= SWORD_TICKS) endAttack(MultiplayerScaling.getScaledCooldown(SWORD_COOLDOWN, engagedPlayers));
            }
            case WHIP -> {
                if (target != null) faceToward(target.method_23317(), target.method_23320(), target.method_23321());
                if (t == WHIP_HIT) {
                    this.method_5783(ModSounds.BALROG_WHIP, 2.0F, 1.0F);
                    // The whip deals three quarters of the base damage that strike reads.
                    if (target != null && horizontalDistance(target) <= WHIP_REACH) strike(target, 0.75F);
                }
                if (t >= WHIP_TICKS) endAttack(MultiplayerScaling.getScaledCooldown(WHIP_COOLDOWN, engagedPlayers));
            }
            case ROAR -> {
                if (t == ROAR_AT) {
                    this.method_5783(ModSounds.BALROG_ROAR, 4.0F, 1.0F);
                    ForceLookPayload look = new ForceLookPayload(this.method_5628(), FORCE_LOOK_TICKS);
                    // Only engaged players get the force-look payload.
                    for (class_3222 player : engaged) ServerPlayNetworking.send(player, look);
                }
                if (t >= ROAR_TICKS) endAttack(MultiplayerScaling.getScaledCooldown(ROAR_COOLDOWN, engagedPlayers));
            }
            case FIRE_PILLAR -> {
                if (t < PILLAR_ERUPT && t % 5 == 0) {
                    // Telegraph: embers smoulder on the marked spots
                    for (class_243 spot : pillarSpots) {
                        world.method_14199(ModParticles.FLAME_EMBER, spot.field_1352, spot.field_1351 + 0.1, spot.field_1350, 6, PILLAR_RADIUS / 2, 0.05, PILLAR_RADIUS / 2, 0.01);
                    }
                }
                if (t == PILLAR_ERUPT) {
                    // Erupts once, at tick 25, on the spots stored at the start.
                    for (class_243 spot : pillarSpots) eruptPillar(world, spot);
                }
                // Pillar and pool cooldowns use their own scaling calls rather than
                // getScaledCooldown.
                if (t >= PILLAR_TICKS) endAttack(MultiplayerScaling.getScaledPillarInterval(PILLAR_INTERVAL, engagedPlayers));
            }
            case FLAME_HAZARD -> {
                if (t == HAZARD_SLAM) {
                    this.method_5783(ModSounds.BALROG_SLAM, 3.0F, 1.0F);
                    spawnPools(world);
                }
                if (t >= HAZARD_TICKS) endAttack(MultiplayerScaling.getScaledPoolInterval(POOL_INTERVAL, engagedPlayers));
            }
            default -> { }
        }
    }

    private void endAttack(int cooldown) {
        // Stores the cooldown while currentAttack still names the finished attack; resetting it
        // first would store the cooldown under NONE.
        cooldowns[currentAttack.ordinal()] = cooldown;
        attackGap = ATTACK_GAP_TICKS;
        setAttack(BalrogAttack.NONE);
    }

    private void setAttack(BalrogAttack attack) {
        currentAttack = attack;
        // Broadcasts 100 plus the ordinal as entity status; clients turn it back into
        // currentAttack in method_5711.
        this.method_37908().method_8421(this, (byte) (STATUS_ATTACK + attack.ordinal()));
    }

    private void strike(class_3222 target, float share) {
        // Damage is the field_23721 attribute times the share, then scaled; for example, 16 times
        // 0.75 gives 12 before scaling.
        float damage = (float) this.method_45325(class_5134.field_23721) * share;
        target.method_5643(this.method_48923().method_48812(this), MultiplayerScaling.getScaledDamage(damage, engagedPlayers));
    }

    private void eruptPillar(class_3218 world, class_243 spot) {
        world.method_14199(ModParticles.FLAME_EMBER, spot.field_1352, spot.field_1351 + 1.5, spot.field_1350, 40, 0.5, 1.5, 0.5, 0.05);
        // Damage source of the BALROG_FIRE_SPELL type, tied to this entity.
        class_1282 source = new class_1282(world.method_30349().method_30530(class_7924.field_42534)
                .method_40290(ModDamageTypes.BALROG_FIRE_SPELL), this);
        float damage = MultiplayerScaling.getScaledDamage(PILLAR_DAMAGE, engagedPlayers);
        // Hit box 4 blocks wide around the spot, from 1 below to 4 above it.
        class_238 box = new class_238(spot.field_1352 - PILLAR_RADIUS, spot.field_1351 - 1, spot.field_1350 - PILLAR_RADIUS,
                spot.field_1352 + PILLAR_RADIUS, spot.field_1351 + 4, spot.field_1350 + PILLAR_RADIUS);
        for (class_1657 player : world.method_8390(class_1657.class, box, BalrogEntity::isEngageable)) {
            // The brand is applied only when the damage call reports the player was hurt.
            if (player.method_5643(source, SpellPowerCompat.applyGenericResistance(player, damage))) {
                SearingBrand.applyOrIncrease(player, BRAND_STACKS, BRAND_TICKS);
            }
        }
    }

    // A ring of molten pools on the ground around it; a second, wider ring for big groups
    private void spawnPools(class_3218 world) {
        int pools = MultiplayerScaling.shouldSpawnExtraHazards(engagedPlayers) ? 8 : 4;
        for (int i = 0; i < pools; i++) {
            // Pools 0 to 3 sit at yaw plus 0, 90, 180 and 270 degrees, 3.5 blocks out. Pools 4 to
            // 7 add 360 plus 45, which places them between the first four, 7 blocks out.
            double angle = Math.toRadians(this.method_36454() + i * 90 + (i >= 4 ? 45 : 0));
            double r = i >= 4 ? 7.0 : 3.5;
            class_243 pos = new class_243(this.method_23317() + Math.cos(angle) * r, this.method_23318(), this.method_23321() + Math.sin(angle) * r);
            MoltenWakeHazard.spawn(world, pos, POOL_RADIUS, POOL_LIFETIME, phase, engagedPlayers);
        }
    }

    // ------------------------------------------------------------
    // Movement and targeting
    // ------------------------------------------------------------

    private static boolean isEngageable(class_1657 player) {
        // Used both to pick engaged players and to choose who a pillar hits.
        return player.method_5805() && !player.method_7325() && !player.method_7337();
    }

    private class_3222 nearest(List<class_3222> players) {
        // Starting bestDist at the range squared drops anyone beyond it; the <= lets a later
        // player at equal distance win, and an empty list returns null.
        double range = this.method_45325(class_5134.field_23717);
        class_3222 best = null;
        double bestDist = range * range;
        for (class_3222 player : players) {
            double d = this.method_5858(player);
            if (d <= bestDist) {
                best = player;
                bestDist = d;
            }
        }
        return best;
    }

    private double speed() {
        return this.method_45325(class_5134.field_23719);
    }

    /**
     * Height is ignored, so reach checks only measure ground distance.
     */
    private double horizontalDistance(class_1297 e) {
        double dx = e.method_23317() - this.method_23317(), dz = e.method_23321() - this.method_23321();
        return Math.sqrt(dx * dx + dz * dz);
    }

    // Head yaw and pitch turn to the point at once; the body follows the head by at most BODY_TURN degrees a tick
    private void faceToward(double x, double y, double z) {
        double dx = x - this.method_23317(), dz = z - this.method_23321();
        // Yaw comes from atan2 of the offset, minus 90 degrees.
        float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.method_36456(yaw);
        this.method_5847(yaw);
        this.method_36457((float) (-class_3532.method_15349(y - this.method_23320(), Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI)));
        // The body moves toward the new yaw by the difference passed through method_15393 and
        // clamped to plus or minus 10; for example, a difference of 40 turns it by 10 this tick.
        this.method_5636(this.field_6283 + class_3532.method_15363(class_3532.method_15393(yaw - this.field_6283), -BODY_TURN, BODY_TURN));
    }

    private void returnToCentre() {
        // Aims at the middle of the centre block, at the entity's own eye height value, so the
        // pitch comes out as 0.
        double x = arena.getCenterPos().method_10263() + 0.5, z = arena.getCenterPos().method_10260() + 0.5;
        faceToward(x, this.method_23320(), z);
        walkToward(x, z, speed());
    }

    // Steps toward (x, z) on the ground, never stepping from inside the arena to outside it
    private void walkToward(double x, double z, double step) {
        double dx = x - this.method_23317(), dz = z - this.method_23321();
        double d = Math.sqrt(dx * dx + dz * dz);
        // Skips near-zero distances so the direction is never taken from dividing by almost
        // nothing.
        if (d < 1.0E-3) return;
        // The step is capped at the remaining distance so it never overshoots; y stays 0.
        class_243 move = new class_243(dx / d * Math.min(step, d), 0.0, dz / d * Math.min(step, d));
        // Moves if the next block is inside the arena, or if the entity is already outside, so it
        // can still walk back in.
        if (arena.isInside(class_2338.method_49637(this.method_23317() + move.field_1352, this.method_23318(), this.method_23321() + move.field_1350))
                || !arena.isInside(this.method_24515())) {
            this.method_5784(class_1313.field_6308, move);
        }
    }

    // ------------------------------------------------------------
    // Boss HUD, damage, death
    // ------------------------------------------------------------

    private void syncHud(boolean damageFlash) {
        float progress = this.method_6032() / this.method_6063();
        boolean roar = isRoaring();
        long now = this.method_37908().method_8510();
        // Skips when nothing changed and fewer than 20 ticks have passed, so an unchanged state
        // still goes out once a second; a damage flash always sends.
        if (!damageFlash && hudShown && phase == hudPhase && progress == hudProgress && roar == hudRoar && now - hudTime < 20) return;
        String label = PHASE_LABELS[phase - 1];
        // The #roar suffix marks the texture for the whole roar.
        String texture = roar ? HUD_TEXTURE + "#roar" : HUD_TEXTURE;
        if (damageFlash) BossHudSync.sendDamageFlash(this, phase, 3, label, progress, texture);
        else BossHudSync.sendUpdate(this, phase, 3, label, progress, texture);
        hudShown = true;
        hudPhase = phase;
        hudProgress = progress;
        hudRoar = roar;
        hudTime = now;
    }

    private void removeHud() {
        // A removal is sent only once after a send, and again only after a new send.
        if (!hudShown) return;
        hudShown = false;
        BossHudSync.sendRemove(this);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        boolean hurt = super.method_5643(source, amount);
        // Flashes the HUD only for accepted damage during a fight, on the server, while still
        // alive.
        if (hurt && fightActive && this.method_5805() && !this.method_37908().field_9236) syncHud(true);
        return hurt;
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        // Before the arena exists, fall damage follows the base entity.
        if (arena != null && !arena.isFallDamageEnabled()) return false;
        return super.method_5747(fallDistance, damageMultiplier, source);
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
        // Server only: stops the fight and clears the attack and HUD so clients drop them.
        if (this.method_37908().field_9236) return;
        System.out.println("[TotABalrog] Durin's Bane has fallen");
        fightActive = false;
        if (currentAttack != BalrogAttack.NONE) setAttack(BalrogAttack.NONE);
        removeHud();
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Catches removal for any reason; removeHud sends nothing if no HUD is shown.
        if (!this.method_37908().field_9236) removeHud();
        super.method_5650(reason);
    }

    @Override
    public void method_5711(byte status) {
        // Status bytes from 100 up to 100 plus the attack count minus one set currentAttack; every
        // other status goes to the base class.
        int attack = status - STATUS_ATTACK;
        if (attack >= 0 && attack < BalrogAttack.values().length) currentAttack = BalrogAttack.values()[attack];
        else super.method_5711(status);
    }

    // ------------------------------------------------------------
    // GeckoLib
    // ------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named main, with a transition length of 4 ticks.
        controllers.add(new AnimationController<>(this, "main", 4, state -> {
            // Death wins over every attack while field_6213 is positive or the entity is not
            // alive.
            if (this.field_6213 > 0 || !this.method_5805()) return state.setAndContinue(DEATH);
            return state.setAndContinue(switch (currentAttack) {
                case SWORD -> SWORD;
                case WHIP -> WHIP;
                case ROAR -> ROAR;
                case FIRE_PILLAR -> FIRE_PILLAR;
                case FLAME_HAZARD -> FLAME_HAZARD;
                // With no attack, GeckoLib's movement check chooses between walk and idle.
                case NONE -> state.isMoving() ? WALK : IDLE;
            });
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}

/*
 * Keeps one client-side target chosen from nearby entities and, on each tick, turns the player's
 * view toward it through several smoothing stages. Cycling calls refresh a candidate list sorted
 * by priority and distance and step an index through it. onTargetSelected and clearTarget reset
 * the smoothing and lock state that lookAtEntity builds up. All state lives in static fields
 * shared by every method. tick is expected to run once per client tick, while render-time getters
 * interpolate between the last two tick results and use internalTickCounter to judge how old the
 * stored aim angles are.
 */
package com.rendavo.tota.modules.targeting.client.system;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionMath;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_5498;
import net.minecraft.class_7923;

/**
 * Client-side tab target system.
 * Handles target selection, camera lock on the target and aim smoothing.
 */
@Environment(EnvType.CLIENT)
public class TabTargetSystem {

    /**
     * The selected entity, or null for none. getCurrentTarget can replace or clear it as a side
     * effect, so any getter that goes through getCurrentTarget can change it.
     */
    private static class_1297 currentTarget = null;

    /**
     * Candidates sorted by createTargetComparator and rebuilt by refreshTargetCache; the cycling
     * methods step through this list by index.
     */
    private static List<class_1297> cachedTargets = new ArrayList<>();
    
    /**
     * -1 means no position in the list. cycleNextTarget turns -1 into 0, the first entry.
     * cyclePreviousTarget turns it into -2, which wraps to the last entry.
     */
    private static int currentTargetIndex = -1;

    /**
     * Wall-clock milliseconds of the last rebuild. invalidateCache sets it to 0, so the next age
     * test exceeds CACHE_VALIDITY_MS and forces a rebuild.
     */
    private static long lastTargetCacheTime = 0;

    private static final long CACHE_VALIDITY_MS = 500;

    /**
     * Yaw handed to getMovementYaw while the camera is locked; it is only used when
     * hasStoredMovementYaw is set.
     */
    private static float movementYaw = 0;
    private static boolean hasStoredMovementYaw = false;

    private static double accumulatedMouseDeltaX = 0;
    private static double accumulatedMouseDeltaY = 0;
    /**
     * Counts ticks whose angular velocity exceeds the flick threshold. It drops by one on each
     * calm tick instead of resetting, so brief pauses only delay a break.
     */
    private static int flickCounter = 0;
    private static long lastFlickResetTick = 0;

    /**
     * Set by startLockBreakTransition and counted down in tick. getTransitionProgress turns the
     * remaining ticks into a 0..1 value.
     */
    private static float transitionYaw = 0f;
    private static float transitionPitch = 0f;
    private static boolean inTransition = false;
    private static int transitionTicksRemaining = 0;
    /**
     * Eight ticks at the 50 ms NANOS_PER_TICK spacing is 400 ms.
     */
    private static final int TRANSITION_DURATION_TICKS = 8;

    /**
     * Grows by LOCK_RAMP_SPEED per tick while isRampingUp is set. From 0 it needs 13 ticks: after
     * 12 steps it is 0.96, and the 13th step is capped at 1.0.
     */
    private static float lockOnProgress = 0f;
    private static boolean isRampingUp = false;
    private static final float LOCK_RAMP_SPEED = 0.08f;
    
    /**
     * Angles from the real eye position to the unsmoothed aim point, written by lookAtEntity. They
     * count as fresh for AIM_ANGLE_MAX_AGE_TICKS ticks after aimAnglesUpdateTick.
     */
    private static float trueAimYaw = 0;
    private static float trueAimPitch = 0;
    private static boolean hasValidAimAngles = false;
    private static long aimAnglesUpdateTick = 0;
    private static final long AIM_ANGLE_MAX_AGE_TICKS = 2;
    
    /**
     * Incremented at the start of every tick call, even when targeting is disabled; aim-angle ages
     * are measured in these calls.
     */
    private static long internalTickCounter = 0;
    private static long lastTickNanos = System.nanoTime();
    private static final long NANOS_PER_TICK = 50_000_000L;

    /**
     * lockedYaw follows the true aim yaw and is unwrapped against its own previous value. preLock
     * angles are where the ramp-up blend starts. extraZoomDistance eases toward the zoom computed
     * in lookAtEntity.
     */
    private static float lockedYaw = 0;
    private static float lockedPitch = 0;
    private static boolean hasLockedAngles = false;
    private static float preLockYaw = 0;
    private static float preLockPitch = 0;
    private static float extraZoomDistance = 0;

    /**
     * Eased aim point that the view angles are derived from. The easing rate depends on how far
     * the raw point moved; see lookAtEntity.
     */
    private static double smoothedTargetX = 0;
    private static double smoothedTargetY = 0;
    private static double smoothedTargetZ = 0;
    private static boolean hasSmoothedTarget = false;
    private static final float TARGET_POSITION_SMOOTHING = 0.15f;

    /**
     * Eased eye position. Only X and Z are eased; Y is copied from the real eye each call.
     */
    private static double smoothedPlayerX = 0;
    private static double smoothedPlayerY = 0;
    private static double smoothedPlayerZ = 0;
    private static boolean hasSmoothedPlayer = false;

    /**
     * The last two angle pairs that lookAtEntity applied. getInterpolatedCameraAngles blends
     * between them.
     */
    private static float prevTickYaw = 0;
    private static float prevTickPitch = 0;
    private static float currentTickYaw = 0;
    private static float currentTickPitch = 0;
    private static boolean hasTickAngles = false;

    private static float smoothedCameraYaw = 0;
    private static float smoothedCameraPitch = 0;
    private static boolean hasSmoothedCameraAngles = false;

    private static float prevCameraYaw = 0;
    private static float prevCameraPitch = 0;
    private static boolean hasPrevCameraAngles = false;

    /**
     * Moving averages of mouse-driven rotation, updated in recordMouseDelta.
     */
    private static float angularVelocityYaw = 0;
    private static float angularVelocityPitch = 0;
    private static long lastAngularVelocityTick = 0;

    /**
     * Degrees of mouse rotation gathered since the lock. tick decays them, and
     * startLockBreakTransition applies half of them when a flick breaks the lock.
     */
    private static float pendingBreakYaw = 0;
    private static float pendingBreakPitch = 0;

    private static double smoothedVerticalDistance = 0;
    private static boolean hasSmoothedVerticalDistance = false;

    /**
     * Last crosshair screen position returned by smoothCrosshairPosition and the time it was
     * produced.
     */
    private static float smoothedCrosshairX = 0;
    private static float smoothedCrosshairY = 0;
    private static boolean hasSmoothedCrosshair = false;

    private static long lastCrosshairSmoothNanos = 0;
    private static final double CROSSHAIR_REFERENCE_FPS = 60.0;
    
    /**
     * The anchor is where the camera last settled. While the target angles stay within
     * DEAD_ZONE_EXIT_THRESHOLD of it, the visual angles hold still. Once they leave it, the visual
     * angles chase the target until they settle within DEAD_ZONE_RADIUS_DEGREES.
     */
    private static float deadZoneAnchorYaw = 0;
    private static float deadZoneAnchorPitch = 0;
    private static float visualCameraYaw = 0;
    private static float visualCameraPitch = 0;
    private static boolean hasDeadZoneAnchor = false;
    private static boolean isExitingDeadZone = false;
    private static float deadZoneExitProgress = 0f;
    private static final float DEAD_ZONE_RADIUS_DEGREES = 0.8f;
    private static final float DEAD_ZONE_EXIT_THRESHOLD = 1.5f;
    /**
     * Added to deadZoneExitProgress per lookAtEntity call. After 8 calls the progress is 0.96,
     * past the 0.95 needed to settle, so an exit lasts at least 8 calls.
     */
    private static final float DEAD_ZONE_EXIT_SPEED = 0.12f;

    /**
     * Both factors are read from TabTargetConfig.get() on each call, so config changes apply
     * without restarting.
     */
    private static float getStrafeDampeningFactor() {
        return TabTargetConfig.get().strafeSmoothingFactor;
    }

    private static float getCameraAngleSmoothingFactor() {
        return TabTargetConfig.get().cameraSmoothingFactor;
    }

    /**
     * Holds only static members, so it is not instantiated.
     */
    private TabTargetSystem() {
    }

    /**
     * Checks if tab targeting is enabled.
     */
    public static boolean isEnabled() {
        return TabTargetConfig.get().enabled;
    }

    /**
     * Gets the current target entity.
     * Returns null if no target is locked or target is invalid.
     * 
     * If auto-target on death is enabled and current target died,
     * this will automatically find and return the next best target.
     */
    public static class_1297 getCurrentTarget() {
        // While disabled this returns null but leaves currentTarget in place; tick is what clears
        // it.
        if (!isEnabled()) {
            return null;
        }

        if (currentTarget != null) {
            // A target failing method_5805 or passing method_31481 is replaced by the nearest auto
            // target when autoTargetOnDeath is set. Otherwise, or when no replacement exists, the
            // target is cleared.
            if (!currentTarget.method_5805() || currentTarget.method_31481()) {
                TabTargetConfig config = TabTargetConfig.get();
                if (config.autoTargetOnDeath) {
                    class_1297 newTarget = findNextAutoTarget();
                    if (newTarget != null) {
                        currentTarget = newTarget;
                        
                        // The cache is refreshed so indexOf can find the replacement's slot in a
                        // freshly sorted list. A missing entry falls back to index 0, and
                        // onTargetSelected restarts the ramp from the current view.
                        class_310 client = class_310.method_1551();
                        if (client.field_1724 != null) {
                            refreshTargetCache(client);
                            currentTargetIndex = cachedTargets.indexOf(currentTarget);
                            if (currentTargetIndex < 0) {
                                currentTargetIndex = 0;
                            }
                            onTargetSelected(client.field_1724);
                        }
                        return currentTarget;
                    }
                }
                
                // clearTarget resets every smoothing and lock flag, so the next selection starts
                // from the raw view.
                clearTarget();
            }
        }

        return currentTarget;
    }

    /**
     * Finds the next best target when current target dies.
     * 
     * Target selection depends on auto-target mode:
     * 0: Only hostile and boss entities
     * 1: Any valid target
     * 2: Players first, otherwise hostile and boss entities
     * 
     * @return Next target entity, or null if none found
     */
    private static class_1297 findNextAutoTarget() {
        // Returns null without a player or world, so the death handler in getCurrentTarget then
        // clears the target.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        
        TabTargetConfig config = TabTargetConfig.get();
        
        double radius = config.autoTargetRadius;
        // A radius below 0.1, such as 0, falls back to targetingRadius, capped at
        // MAX_TARGETING_RADIUS.
        if (radius < 0.1) {
            radius = Math.min(config.targetingRadius, TabTargetConfig.MAX_TARGETING_RADIUS);
        }
        
        class_1657 player = client.field_1724;
        // Squared so it can be compared with the distSq values below without square roots.
        double radiusSq = radius * radius;
        
        // The box only bounds the entity query; findBestAutoTarget applies the radius itself
        // through bestDistSq.
        class_238 searchBox = player.method_5829().method_1014(radius);
        
        // Mode 2 first searches only players. If none qualifies, it runs the same hostile-or-boss
        // pass as mode 0.
        if (config.autoTargetMode == 2) {
            class_1297 playerTarget = findBestAutoTarget(client, player, config, searchBox, radiusSq, true);
            if (playerTarget != null) {
                return playerTarget;
            }
            return findBestAutoTarget(client, player, config, searchBox, radiusSq, false);
        }
        
        // Modes 0 and 1, and any other value, use a single non-player-restricted pass.
        return findBestAutoTarget(client, player, config, searchBox, radiusSq, false);
    }

    /**
     * A linear scan that keeps the closest entity passing every filter. bestDistSq starts at
     * radiusSq, so anything farther than the radius is rejected. Because the distance test uses
     * ">", an entity at exactly the current best distance replaces it, so on ties the later entity
     * wins.
     */
    private static class_1297 findBestAutoTarget(class_310 client, class_1657 player, TabTargetConfig config, 
            class_238 searchBox, double radiusSq, boolean playersOnly) {
        class_1297 bestTarget = null;
        double bestDistSq = radiusSq;
        
        for (class_1297 entity : client.field_1687.method_8335(player, searchBox)) {
            // The dead or removed target that triggered the search is skipped.
            if (entity == currentTarget) {
                continue;
            }
            
            // These early rejections repeat the first checks of isValidTarget; they run before the
            // category lookup.
            if (!entity.method_5805() || entity.method_31481()) {
                continue;
            }
            
            if (!(entity instanceof class_1309)) {
                continue;
            }
            
            if (entity.method_5767() && !entity.method_5851()) {
                continue;
            }
            
            String category = getEntityCategory(entity);
            
            // The player pass also needs targetPlayers, which isValidTarget would check again
            // later.
            if (playersOnly) {
                if (!category.equals("player") || !config.targetPlayers) {
                    continue;
                }
            } else {
                // Modes 0 and 2 check only the category here; the config's category, exclusion
                // and range checks follow with the sight check below. Any other mode value applies
                // no filter here.
                switch (config.autoTargetMode) {
                    case 0:
                        if (!category.equals("hostile") && !category.equals("boss")) {
                            continue;
                        }
                        break;
                    case 1:
                        if (!isValidTarget(entity, player, config)) {
                            continue;
                        }
                        break;
                    case 2:
                        if (!category.equals("hostile") && !category.equals("boss")) {
                            continue;
                        }
                        break;
                }
            }
            
            // Distance is checked before isValidTarget, so the sight raycast only runs for
            // entities closer than the best found so far.
            double distSq = player.method_5858(entity);
            if (distSq > bestDistSq) {
                continue;
            }
            
            // The full target check (sight included) keeps the pick from being dropped when the
            // target cache is rebuilt.
            if (!isValidTarget(entity, player, config)) {
                continue;
            }
            
            bestDistSq = distSq;
            bestTarget = entity;
        }
        
        return bestTarget;
    }

    /**
     * Cycles to the next target in the list.
     * If prioritizeAimedEntity is enabled, first tries to target what player is looking at.
     */
    public static void cycleNextTarget() {
        // Does nothing while disabled or without a player and world, so no target state changes
        // then.
        if (!isEnabled()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        TabTargetConfig config = TabTargetConfig.get();
        // The aimed entity only wins when nothing is targeted yet. With a target already set, each
        // call walks the list instead.
        if (currentTarget == null && config.prioritizeAimedEntity) {
            class_1297 aimedEntity = getAimedEntity(client);
            if (aimedEntity != null && isValidTarget(aimedEntity, client.field_1724, config)) {
                currentTarget = aimedEntity;
                refreshTargetCache(client);
                currentTargetIndex = cachedTargets.indexOf(currentTarget);
                if (currentTargetIndex < 0) {
                    currentTargetIndex = 0;
                }
                onTargetSelected(client.field_1724);
                return;
            }
        }

        // The refresh may reuse the cached list for up to CACHE_VALIDITY_MS. If it rebuilds and
        // the current target dropped out, it clears the target and sets the index to -1, so the
        // step below lands on entry 0.
        refreshTargetCache(client);

        if (cachedTargets.isEmpty()) {
            clearTarget();
            return;
        }

        // Wraps at the end: with 3 cached targets, index 2 becomes 3 and then 0.
        currentTargetIndex++;
        if (currentTargetIndex >= cachedTargets.size()) {
            currentTargetIndex = 0;
        }

        currentTarget = cachedTargets.get(currentTargetIndex);
        onTargetSelected(client.field_1724);
    }
    
    /**
     * Cycles to the previous target in the list.
     * If prioritizeAimedEntity is enabled, first tries to target what player is looking at.
     */
    public static void cyclePreviousTarget() {
        // Mirrors cycleNextTarget, stepping the index the other way.
        if (!isEnabled()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        
        TabTargetConfig config = TabTargetConfig.get();
        if (currentTarget == null && config.prioritizeAimedEntity) {
            class_1297 aimedEntity = getAimedEntity(client);
            if (aimedEntity != null && isValidTarget(aimedEntity, client.field_1724, config)) {
                currentTarget = aimedEntity;
                refreshTargetCache(client);
                currentTargetIndex = cachedTargets.indexOf(currentTarget);
                if (currentTargetIndex < 0) {
                    currentTargetIndex = 0;
                }
                onTargetSelected(client.field_1724);
                return;
            }
        }

        refreshTargetCache(client);

        if (cachedTargets.isEmpty()) {
            clearTarget();
            return;
        }
        
        // Wraps at the start: with 3 cached targets, index 0 becomes -1 and then 2. An index of -1
        // with no target becomes -2 and also wraps to the last entry.
        currentTargetIndex--;
        if (currentTargetIndex < 0) {
            currentTargetIndex = cachedTargets.size() - 1;
        }
        
        currentTarget = cachedTargets.get(currentTargetIndex);
        onTargetSelected(client.field_1724);
    }
    
    /**
     * Gets the entity the player is currently looking at.
     * Picks the valid entity closest to the view direction (within 12 degrees),
     * with distance as a minor tie-breaker.
     * 
     * @param client Minecraft client instance
     * @return Entity being looked at, or null
     */
    private static class_1297 getAimedEntity(class_310 client) {
        // Picks the valid entity whose direction from the eye is closest to the look vector,
        // within a 12 degree cone and the targeting radius.
        if (client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        
        TabTargetConfig config = TabTargetConfig.get();
        double maxDistance = Math.min(config.targetingRadius, TabTargetConfig.MAX_TARGETING_RADIUS);
        
        class_243 eyePos = client.field_1724.method_33571();
        class_243 lookVec = client.field_1724.method_5828(1.0f);
        class_243 endPos = eyePos.method_1019(lookVec.method_1021(maxDistance));

        class_1297 bestEntity = null;
        double bestScore = Double.MAX_VALUE;
        
        class_238 searchBox = client.field_1724.method_5829().method_1014(maxDistance);
        
        for (class_1297 entity : client.field_1687.method_8335(client.field_1724, searchBox)) {
            if (!isValidTarget(entity, client.field_1724, config)) {
                continue;
            }
            
            // Direction and distance are measured from the player's method_33571 point to the
            // entity's method_33571 point.
            class_243 toEntity = entity.method_33571().method_1020(eyePos);
            double distance = toEntity.method_1033();
            
            // Entities closer than 0.5 are skipped, along with ones past the radius, since their
            // direction from the eye is unreliable.
            if (distance > maxDistance || distance < 0.5) {
                continue;
            }
            
            class_243 toEntityNorm = toEntity.method_1029();
            double dot = lookVec.method_1026(toEntityNorm);

            // Rounding can push the dot product of two unit vectors slightly past 1, which would
            // make acos return NaN. Clamping keeps it in [-1, 1].
            double angleFromCenter = Math.toDegrees(Math.acos(Math.min(1.0, Math.max(-1.0, dot))));

            if (angleFromCenter > 12.0) {
                continue;
            }

            // One degree of angle weighs as much as 100 blocks of distance, so distance only
            // separates nearly equal angles. An entity 2 degrees off at 10 blocks scores 21, which
            // beats one 3 degrees off at 2 blocks, which scores 30.2.
            double score = angleFromCenter * 10.0 + distance * 0.1;
            
            if (score < bestScore) {
                bestScore = score;
                bestEntity = entity;
            }
        }
        
        return bestEntity;
    }

    /**
     * Helper method called when a new target is selected via tab.
     * Resets movement yaw, lock-on progress, and aim lock state.
     * Captures current view as pre-lock state for smooth transition.
     */
    private static void onTargetSelected(class_1657 player) {
        // Seeds movement and lock angles with the current view, so neither movement nor the lock
        // jumps on the first tick.
        movementYaw = player.method_36454();
        hasStoredMovementYaw = true;

        preLockYaw = player.method_36454();
        preLockPitch = player.method_36455();

        lockedYaw = player.method_36454();
        lockedPitch = player.method_36455();
        hasLockedAngles = true;

        // Restarts the ramp, so lookAtEntity blends from the preLock angles back toward the target
        // over about 13 ticks.
        lockOnProgress = 0f;
        isRampingUp = true;

        // With these flags cleared, the next lookAtEntity call takes the raw positions of the new
        // target and the player instead of easing from the old ones.
        hasSmoothedTarget = false;
        hasSmoothedPlayer = false;

        // The dead-zone anchor is reseeded at the new target's angles. The tick-angle history is
        // kept, so render interpolation continues from the last applied angles.
        hasDeadZoneAnchor = false;
        isExitingDeadZone = false;
        deadZoneExitProgress = 0f;
    }

    /**
     * Clears the current target.
     */
    public static void clearTarget() {
        // Resets lock, smoothing and flick state. It does not touch the cached list or the break
        // transition, so a transition started just before this call keeps counting down.
        currentTarget = null;
        currentTargetIndex = -1;
        hasStoredMovementYaw = false;
        hasValidAimAngles = false;
        aimAnglesUpdateTick = 0;
        extraZoomDistance = 0;
        hasLockedAngles = false;

        hasSmoothedTarget = false;
        hasSmoothedPlayer = false;
        hasSmoothedCameraAngles = false;
        hasSmoothedVerticalDistance = false;
        hasSmoothedCrosshair = false;
        hasPrevCameraAngles = false;

        hasDeadZoneAnchor = false;
        isExitingDeadZone = false;
        deadZoneExitProgress = 0f;

        lockOnProgress = 0f;
        isRampingUp = false;
        hasTickAngles = false;

        flickCounter = 0;
        accumulatedMouseDeltaX = 0;
        accumulatedMouseDeltaY = 0;
        angularVelocityYaw = 0f;
        angularVelocityPitch = 0f;
        pendingBreakYaw = 0f;
        pendingBreakPitch = 0f;
    }

    /**
     * Records mouse movement delta for flick detection and rotational break.
     */
    public static void recordMouseDelta(double deltaX, double deltaY) {
        // Ignored without a player, so no break or velocity state builds up before a world is
        // loaded.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        accumulatedMouseDeltaX += deltaX;
        accumulatedMouseDeltaY += deltaY;

        // The option value s read through field_1690 maps to (0.6s + 0.2)^3 * 8. At s = 0.5 the
        // factor is 1.0, so a deltaX of 10 becomes 1.5 degrees.
        double sensitivity = client.field_1690.method_42495().method_41753() * 0.6 + 0.2;
        double sensitivityFactor = sensitivity * sensitivity * sensitivity * 8.0;
        float deltaYawDegrees = (float)(deltaX * sensitivityFactor * 0.15);
        float deltaPitchDegrees = (float)(deltaY * sensitivityFactor * 0.15);

        // Summed without limit here; tick decays the sums by 0.8 per tick while flick deselect is
        // active.
        pendingBreakYaw += deltaYawDegrees;
        pendingBreakPitch += deltaPitchDegrees;

        float ticksPerSecond = 20.0f;
        // Keeps 70% of the old value and adds 30% of this delta scaled by 20. A single 1.5 degree
        // delta from rest gives 9. Repeating that same delta converges on 30. The average only
        // falls through further calls here or when tick finds no target.
        angularVelocityYaw = angularVelocityYaw * 0.7f + Math.abs(deltaYawDegrees) * ticksPerSecond * 0.3f;
        angularVelocityPitch = angularVelocityPitch * 0.7f + Math.abs(deltaPitchDegrees) * ticksPerSecond * 0.3f;
    }

    /**
     * Gets the current angular velocity (degrees/second).
     */
    public static float getAngularVelocity() {
        // Combines both axes as a vector length; tick compares it with the scaled flick threshold.
        return (float) Math.sqrt(angularVelocityYaw * angularVelocityYaw + angularVelocityPitch * angularVelocityPitch);
    }

    /**
     * Starts transition when breaking lock.
     * Immediately snaps camera to where the mouse movement intended.
     */
    private static void startLockBreakTransition(class_1657 player) {
        // The transition starts from the locked angles, not from the player's current view.
        transitionYaw = lockedYaw;
        transitionPitch = lockedPitch;
        transitionTicksRemaining = TRANSITION_DURATION_TICKS;
        inTransition = true;

        // Half of the pending mouse rotation is applied. For example, locked yaw 90 with 20
        // degrees pending gives 100. Pitch is clamped to [-90, 90]; yaw is left unwrapped.
        float targetYaw = lockedYaw + pendingBreakYaw * 0.5f;
        float targetPitch = CrossVersionMath.clamp(lockedPitch + pendingBreakPitch * 0.5f, -90.0f, 90.0f);

        player.method_36456(targetYaw);
        player.method_36457(targetPitch);
    }

    public static float getLockOnProgress() {
        return lockOnProgress;
    }

    /**
     * Returns the dead-zone visual angles, which do not include the ramp-up blend that is applied
     * to the player.
     */
    public static float[] getLockedCameraAngles() {
        if (hasLockedAngles && currentTarget != null) {
            return new float[]{visualCameraYaw, visualCameraPitch};
        }
        return null;
    }

    public static boolean isInTransition() {
        return inTransition;
    }

    public static float getTransitionProgress() {
        if (!inTransition) {
            return 1.0f;
        }
        // For example, 6 of 8 ticks remaining gives 1 - 6/8 = 0.25.
        return 1.0f - (float) transitionTicksRemaining / TRANSITION_DURATION_TICKS;
    }

    public static float getExtraZoomDistance() {
        return extraZoomDistance;
    }
    
    /**
     * Checks if there is an active current target.
     */
    public static boolean hasTarget() {
        // Goes through getCurrentTarget, so this check can trigger an auto-retarget or a clear.
        return getCurrentTarget() != null;
    }

    /**
     * Checks if the camera should be locked angularly on the target.
     */
    public static boolean isCameraLocked() {
        // Requires a target and lockCameraOnTarget. In the perspective equal to field_26664,
        // enableFirstPersonCameraLock must also be set; every other perspective locks.
        if (!hasTarget()) {
            return false;
        }

        TabTargetConfig config = TabTargetConfig.get();
        if (!config.lockCameraOnTarget) {
            return false;
        }

        class_310 client = class_310.method_1551();
        boolean isFirstPerson = client.field_1690.method_31044() == class_5498.field_26664;

        if (isFirstPerson) {
            return config.enableFirstPersonCameraLock;
        }

        return true;
    }

    /**
     * Gets the yaw to use for player movement.
     */
    public static float getMovementYaw(class_1657 player, float originalYaw) {
        // The stored yaw is only used while the lock holds and a yaw has been stored; otherwise
        // the caller's yaw passes through unchanged.
        if (isCameraLocked() && hasStoredMovementYaw) {
            return movementYaw;
        }
        return originalYaw;
    }

    /**
     * Called when player moves to update stored movement yaw.
     */
    public static void updateMovementYaw(float forward, float sideways, float playerYaw) {
        // Dropping the stored yaw when unlocked makes getMovementYaw fall back to the caller's
        // yaw.
        if (!isCameraLocked()) {
            hasStoredMovementYaw = false;
            return;
        }

        // Inputs under 0.01 on both axes keep the last stored yaw. forward 1, sideways 0 gives an
        // offset of 0; forward 0, sideways 1 gives atan2(-1, 0) = -90 degrees.
        if (Math.abs(forward) > 0.01f || Math.abs(sideways) > 0.01f) {
            float inputAngle = (float) Math.toDegrees(Math.atan2(-sideways, forward));
            movementYaw = playerYaw + inputAngle;
            hasStoredMovementYaw = true;
        }
    }

    /**
     * Called on each client tick to update target state.
     * Handles angular camera lock toward the target.
     * Implements rotational break when player intentionally looks away.
     * Auto-detects lost targets and cycles to the next one if enabled.
     * 
     * Transition and ramp-up ticks are decremented even when camera lock is disabled.
     */
    public static void tick() {
        // The counter and timestamp advance before any early return, so aim-angle age and
        // getPartialTick stay in step with calls to tick.
        internalTickCounter++;
        lastTickNanos = System.nanoTime();
        
        // Disabling targeting clears any target on the next tick.
        if (!isEnabled()) {
            if (currentTarget != null) {
                clearTarget();
            }
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        // Both countdowns run before the lock checks, so they advance even when the camera lock is
        // off.
        if (inTransition && transitionTicksRemaining > 0) {
            transitionTicksRemaining--;
            if (transitionTicksRemaining <= 0) {
                inTransition = false;
            }
        }

        if (isRampingUp && currentTarget != null) {
            lockOnProgress = Math.min(1.0f, lockOnProgress + LOCK_RAMP_SPEED);
            if (lockOnProgress >= 1.0f) {
                isRampingUp = false;
            }
        }

        // May replace a dead target or clear it. When nothing remains, the mouse-driven break
        // state is zeroed so it cannot carry over to the next lock.
        class_1297 target = getCurrentTarget();
        if (target == null) {
            flickCounter = 0;
            accumulatedMouseDeltaX = 0;
            accumulatedMouseDeltaY = 0;
            angularVelocityYaw = 0f;
            angularVelocityPitch = 0f;
            pendingBreakYaw = 0f;
            pendingBreakPitch = 0f;
            lockOnProgress = 0f;
            isRampingUp = false;
            return;
        }

        TabTargetConfig config = TabTargetConfig.get();

        // Leaving the targeting radius clears the target outright; auto-retargeting only runs for
        // dead or removed targets.
        double distSq = client.field_1724.method_5858(target);
        double maxRange = Math.min(config.targetingRadius, TabTargetConfig.MAX_TARGETING_RADIUS);
        if (distSq > maxRange * maxRange) {
            clearTarget();
            return;
        }

        boolean isThirdPerson = client.field_1690.method_31044() != class_5498.field_26664;
        
        // Flick deselect only runs in perspectives other than field_26664, and only with the
        // camera lock on.
        if (config.enableFlickDeselect && config.lockCameraOnTarget && isThirdPerson) {
            float angularVelocity = getAngularVelocity();

            // Velocity is compared with the configured threshold times 8; a threshold of 10 needs
            // more than 80.
            float threshold = config.flickDeselectThreshold * 8.0f;
            
            if (angularVelocity > threshold) {
                flickCounter++;

                // Once flickDeselectTicks above-threshold ticks have built up, the lock breaks.
                // The transition must start before clearTarget, because clearTarget zeroes the
                // pending break angles it reads.
                if (flickCounter >= config.flickDeselectTicks) {
                    startLockBreakTransition(client.field_1724);
                    clearTarget();
                    flickCounter = 0;
                    return;
                }
            } else {

                if (flickCounter > 0) {
                    flickCounter--;
                }
            }

            accumulatedMouseDeltaX = 0;
            accumulatedMouseDeltaY = 0;

            // Pending break angles lose 20% per tick: 20 degrees becomes 16, then 12.8, and about
            // 2.1 after 10 ticks.
            pendingBreakYaw *= 0.8f;
            pendingBreakPitch *= 0.8f;
        }

        if (!config.lockCameraOnTarget) {
            return;
        }

        boolean isFirstPerson = client.field_1690.method_31044() == class_5498.field_26664;
        if (isFirstPerson && !config.enableFirstPersonCameraLock) {
            return;
        }

        // Seeds locked angles from the current view if no selection has set them yet.
        if (!hasLockedAngles) {
            lockedYaw = client.field_1724.method_36454();
            lockedPitch = client.field_1724.method_36455();
            hasLockedAngles = true;
        }

        // lookAtEntity is called with useLockedAngles true, so it also advances lockedYaw and
        // lockedPitch.
        float strength = (float) config.cameraLockStrength;
        lookAtEntity(client.field_1724, target, strength, true);
    }

    /**
     * Gets the target's world position for auto-aim.
     */
    public static class_243 getTargetAimPosition() {
        // X and Z come from the target, and Y from the distance-dependent aim height.
        class_1297 target = getCurrentTarget();
        if (target == null) {
            return null;
        }

        TabTargetConfig config = TabTargetConfig.get();
        double targetY = getTargetAimY(target, config);

        return new class_243(
            target.method_23317(),
            targetY,
            target.method_23321()
        );
    }

    /**
     * Gets the target's world position for rendering markers.
     */
    public static class_243 getTargetWorldPosition() {
        // Computes the same point as getTargetAimPosition.
        class_1297 target = getCurrentTarget();
        if (target == null) {
            return null;
        }

        TabTargetConfig config = TabTargetConfig.get();
        double targetY = getTargetAimY(target, config);

        return new class_243(
            target.method_23317(),
            targetY,
            target.method_23321()
        );
    }

    /**
     * Smooths the crosshair screen position.
     * 
     * Large jumps snap immediately, medium ones follow quickly, and small
     * movements are smoothed by the configured factor, adjusted for frame time.
     * 
     * @param rawX The raw projected screen X position
     * @param rawY The raw projected screen Y position
     * @return Smoothed [x, y] position
     */
    public static float[] smoothCrosshairPosition(float rawX, float rawY) {
        TabTargetConfig config = TabTargetConfig.get();

        long nowNanos = System.nanoTime();

        // The first call after a reset returns the raw position, so the crosshair does not glide
        // in from stale coordinates.
        if (!hasSmoothedCrosshair) {
            smoothedCrosshairX = rawX;
            smoothedCrosshairY = rawY;
            hasSmoothedCrosshair = true;
            lastCrosshairSmoothNanos = nowNanos;
            return new float[]{rawX, rawY};
        }

        double deltaSec = (nowNanos - lastCrosshairSmoothNanos) / 1_000_000_000.0;
        lastCrosshairSmoothNanos = nowNanos;

        // A non-positive gap or one over half a second counts as one 60 FPS frame, so a stall
        // neither snaps nor freezes the crosshair.
        if (deltaSec <= 0 || deltaSec > 0.5) {
            deltaSec = 1.0 / CROSSHAIR_REFERENCE_FPS;
        }

        float deltaX = rawX - smoothedCrosshairX;
        float deltaY = rawY - smoothedCrosshairY;
        float screenDistance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

        float baseSmoothingFactor;

        // Jumps over 30 pixels snap; from 5 to 30 pixels the factor rises from 0.5 to 1.0, so 15
        // pixels gives 0.7.
        if (screenDistance > 30.0f) {

            baseSmoothingFactor = 1.0f;
        } else if (screenDistance > 5.0f) {

            baseSmoothingFactor = 0.5f + (screenDistance - 5.0f) / 50.0f;
        } else {

            // Small moves use 1 minus the configured smoothing, floored at 0.3. A setting of 0.8
            // gives 0.2, which is raised to 0.3.
            baseSmoothingFactor = 1.0f - config.crosshairSmoothingFactor;

            baseSmoothingFactor = Math.max(0.3f, baseSmoothingFactor);
        }

        double framesElapsed = deltaSec * CROSSHAIR_REFERENCE_FPS;
        // Keeps the speed independent of frame rate. A factor of 0.3 per reference frame becomes 1
        // - 0.7^2 = 0.51 when two frames' worth of time has passed.
        float dtAdjustedFactor = baseSmoothingFactor >= 1.0f
            ? 1.0f
            : 1.0f - (float) Math.pow(1.0 - baseSmoothingFactor, framesElapsed);

        smoothedCrosshairX = CrossVersionMath.lerp(dtAdjustedFactor, smoothedCrosshairX, rawX);
        smoothedCrosshairY = CrossVersionMath.lerp(dtAdjustedFactor, smoothedCrosshairY, rawY);

        return new float[]{smoothedCrosshairX, smoothedCrosshairY};
    }

    /**
     * Resets crosshair smoothing state.
     */
    public static void resetCrosshairSmoothing() {
        // Clearing the flag makes the next smoothCrosshairPosition call snap to its raw input.
        hasSmoothedCrosshair = false;
        lastCrosshairSmoothNanos = 0;
    }

    /**
     * Calculates the offset for third-person shoulder camera.
     */
    private static class_243 getLockedShoulderAimOffset(TabTargetConfig config) {
        // Returns class_243.field_1353 unless the camera is locked, the perspective is not
        // field_26664, and the third-person offset is enabled.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return class_243.field_1353;
        }

        if (!isCameraLocked()) {
            return class_243.field_1353;
        }

        if (client.field_1690.method_31044() == class_5498.field_26664) {
            return class_243.field_1353;
        }

        if (!config.enableThirdPersonCameraOffset) {
            return class_243.field_1353;
        }

        // The offset is -0.5 times cameraShoulderSide along (cos yaw, 0, sin yaw). At yaw 0 with
        // side 1 that is (-0.5, 0, 0).
        double shoulderComp = -0.5 * config.cameraShoulderSide;
        float yawRad = (float) Math.toRadians(client.field_1724.method_36454());

        double rightX = CrossVersionMath.cos(yawRad);
        double rightZ = CrossVersionMath.sin(yawRad);

        return new class_243(rightX * shoulderComp, 0, rightZ * shoulderComp);
    }

    /**
     * Calculates the target's aim Y coordinate.
     */
    private static double getTargetAimY(class_1297 target, TabTargetConfig config) {
        class_310 client = class_310.method_1551();
        // Without a player there is no viewer, so the ranged offset is used alone: height times
        // targetAimHeight, capped at 5. A height of 1.8 at 0.5 gives 0.9.
        if (client.field_1724 == null) {
            float rawOffset = target.method_17682() * config.targetAimHeight;
            float cappedOffset = Math.min(rawOffset, 5.0f);
            return target.method_23318() + cappedOffset;
        }

        return getTargetAimY(target, config, client.field_1724);
    }

    /**
     * Calculates the target's aim Y coordinate based on the viewer.
     */
    private static double getTargetAimY(class_1297 target, TabTargetConfig config, class_1297 viewer) {
        // At up to 3 blocks horizontally, the aim height matches the viewer's relativeEyeHeight,
        // clamped to 10..90% of the target's height. At 8 blocks or more it is the ranged offset.
        // In between the two are blended linearly.
        double targetBaseY = target.method_23318();
        float targetHeight = target.method_17682();

        double dx = target.method_23317() - viewer.method_23317();
        double dz = target.method_23321() - viewer.method_23321();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        double meleeRange = 3.0;
        double farRange = 8.0;

        double viewerEyeY = viewer.method_23320();
        double relativeEyeHeight = viewerEyeY - targetBaseY;

        double minAimOffset = targetHeight * 0.10;
        double maxAimOffset = targetHeight * 0.90;
        // For example, a 2-high target with relativeEyeHeight 1.62 stays at 1.62, within the clamp
        // range [0.2, 1.8].
        double meleeAimOffset = CrossVersionMath.clamp(relativeEyeHeight, minAimOffset, maxAimOffset);

        float rangeAimOffset = Math.min(targetHeight * config.targetAimHeight, 5.0f);

        double t;
        if (horizontalDistance <= meleeRange) {
            t = 0.0;
        } else if (horizontalDistance >= farRange) {
            t = 1.0;
        } else {
            t = (horizontalDistance - meleeRange) / (farRange - meleeRange);
        }

        // With a ranged offset of 1.0 and the melee value 1.62 at 5.5 blocks, t is 0.5 and the
        // offset is 1.31.
        double finalOffset = CrossVersionMath.lerp(t, meleeAimOffset, rangeAimOffset);

        return targetBaseY + finalOffset;
    }

    /**
     * Gets the yaw and pitch angles needed to look at the target.
     */
    public static float[] getAimAngles(class_1657 player) {
        class_1297 target = getCurrentTarget();
        if (target == null) {
            return null;
        }

        TabTargetConfig config = TabTargetConfig.get();
        // Auto-aim off yields null even while a target is locked.
        if (!config.autoAimAttacks) {
            return null;
        }

        // Stored angles are reused when at most 2 ticks old and the camera is locked; otherwise
        // fresh angles are computed from the eye to the aim point.
        boolean anglesFresh = hasValidAimAngles;
        if (anglesFresh) {
            long ageInTicks = internalTickCounter - aimAnglesUpdateTick;
            anglesFresh = ageInTicks <= AIM_ANGLE_MAX_AGE_TICKS;
        }
        
        if (anglesFresh && isCameraLocked()) {
            return new float[]{trueAimYaw, trueAimPitch};
        }

        class_243 aimPos = getTargetAimPosition();
        if (aimPos == null) {
            return null;
        }

        class_243 playerEyes = player.method_33571();

        double dx = aimPos.field_1352 - playerEyes.field_1352;
        double dy = aimPos.field_1351 - playerEyes.field_1351;
        double dz = aimPos.field_1350 - playerEyes.field_1350;

        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // A target straight along +Z gives atan2(1, 0) = 90, minus 90, so yaw 0; one along +X
        // gives yaw -90. A target 1 up at 1 horizontally gives pitch -45.
        float yaw = (float) (CrossVersionMath.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        float pitch = (float) -(CrossVersionMath.atan2(dy, horizontalDist) * (180.0 / Math.PI));

        return new float[]{yaw, pitch};
    }
    
    /**
     * Gets the stored true aim angles (if valid and camera is locked).
     * Returns null if angles are stale or not locked.
     */
    public static float[] getStoredTrueAimAngles() {
        // Same freshness rule as getAimAngles, but with no fallback computation.
        if (hasValidAimAngles && isCameraLocked()) {
            long ageInTicks = internalTickCounter - aimAnglesUpdateTick;
            if (ageInTicks > AIM_ANGLE_MAX_AGE_TICKS) {
                return null;
            }
            return new float[]{trueAimYaw, trueAimPitch};
        }
        return null;
    }

    /**
     * Directly sets the player's view angles to look at the target.
     * Uses per-tick lerping with Minecraft's tick boundaries for smooth rotation.
     */
    private static void lookAtEntity(class_1657 player, class_1297 target, float strength, boolean useLockedAngles) {
        TabTargetConfig config = TabTargetConfig.get();
        class_310 client = class_310.method_1551();

        // The raw aim point feeds both the smoothed view angles and the unsmoothed true aim angles
        // stored below.
        double rawTargetX = target.method_23317();
        double rawTargetY = getTargetAimY(target, config);
        double rawTargetZ = target.method_23321();

        double usedTargetX, usedTargetY, usedTargetZ;
        // On the first call after a selection or clear, the smoothed point starts at the raw
        // point.
        if (!hasSmoothedTarget) {
            smoothedTargetX = rawTargetX;
            smoothedTargetY = rawTargetY;
            smoothedTargetZ = rawTargetZ;
            hasSmoothedTarget = true;
            usedTargetX = rawTargetX;
            usedTargetY = rawTargetY;
            usedTargetZ = rawTargetZ;
        } else {

            // The easing rate grows with the jump size, so small jitters barely move the view
            // while large moves are followed quickly. A jump of 0.35 lands halfway in the 0.2..0.5
            // band, giving 0.105, so the point moves 10.5% of the way.
            double dx = rawTargetX - smoothedTargetX;
            double dy = rawTargetY - smoothedTargetY;
            double dz = rawTargetZ - smoothedTargetZ;
            double positionDelta = Math.sqrt(dx * dx + dy * dy + dz * dz);

            float positionSmoothFactor;
            if (positionDelta < 0.02) {
                positionSmoothFactor = 0.015f;
            } else if (positionDelta < 0.08) {
                float t = (float)((positionDelta - 0.02) / 0.06);
                positionSmoothFactor = CrossVersionMath.lerp(t, 0.015f, 0.035f);
            } else if (positionDelta < 0.2) {
                float t = (float)((positionDelta - 0.08) / 0.12);
                positionSmoothFactor = CrossVersionMath.lerp(t, 0.035f, 0.07f);
            } else if (positionDelta < 0.5) {
                float t = (float)((positionDelta - 0.2) / 0.3);
                positionSmoothFactor = CrossVersionMath.lerp(t, 0.07f, 0.14f);
            } else if (positionDelta < 1.2) {
                float t = (float)((positionDelta - 0.5) / 0.7);
                positionSmoothFactor = CrossVersionMath.lerp(t, 0.14f, 0.28f);
            } else if (positionDelta < 3.0) {
                float t = (float)((positionDelta - 1.2) / 1.8);
                positionSmoothFactor = CrossVersionMath.lerp(t, 0.28f, 0.5f);
            } else if (positionDelta < 6.0) {
                float t = (float)((positionDelta - 3.0) / 3.0);
                positionSmoothFactor = CrossVersionMath.lerp(t, 0.5f, 0.7f);
            } else {
                // Jumps of 6 or more move 70% per call.
                positionSmoothFactor = 0.7f;
            }

            smoothedTargetX = CrossVersionMath.lerp(positionSmoothFactor, smoothedTargetX, rawTargetX);
            smoothedTargetY = CrossVersionMath.lerp(positionSmoothFactor, smoothedTargetY, rawTargetY);
            smoothedTargetZ = CrossVersionMath.lerp(positionSmoothFactor, smoothedTargetZ, rawTargetZ);
            usedTargetX = smoothedTargetX;
            usedTargetY = smoothedTargetY;
            usedTargetZ = smoothedTargetZ;
        }

        class_243 playerEyes = player.method_33571();
        double usedPlayerX, usedPlayerZ;
        if (!hasSmoothedPlayer) {
            smoothedPlayerX = playerEyes.field_1352;
            smoothedPlayerY = playerEyes.field_1351;
            smoothedPlayerZ = playerEyes.field_1350;
            hasSmoothedPlayer = true;
            usedPlayerX = playerEyes.field_1352;
            usedPlayerZ = playerEyes.field_1350;
        } else {

            // Only horizontal eye movement is eased; the bands work like the target's, so 0.1
            // gives 0.105.
            double playerDx = playerEyes.field_1352 - smoothedPlayerX;
            double playerDz = playerEyes.field_1350 - smoothedPlayerZ;
            double playerMoveDelta = Math.sqrt(playerDx * playerDx + playerDz * playerDz);

            float playerSmoothFactor;
            if (playerMoveDelta < 0.01) {
                playerSmoothFactor = 0.02f;
            } else if (playerMoveDelta < 0.05) {
                float t = (float)((playerMoveDelta - 0.01) / 0.04);
                playerSmoothFactor = CrossVersionMath.lerp(t, 0.02f, 0.06f);
            } else if (playerMoveDelta < 0.15) {
                float t = (float)((playerMoveDelta - 0.05) / 0.1);
                playerSmoothFactor = CrossVersionMath.lerp(t, 0.06f, 0.15f);
            } else if (playerMoveDelta < 0.4) {
                float t = (float)((playerMoveDelta - 0.15) / 0.25);
                playerSmoothFactor = CrossVersionMath.lerp(t, 0.15f, 0.35f);
            } else {
                playerSmoothFactor = 0.5f;
            }

            smoothedPlayerX = CrossVersionMath.lerp(playerSmoothFactor, smoothedPlayerX, playerEyes.field_1352);
            smoothedPlayerZ = CrossVersionMath.lerp(playerSmoothFactor, smoothedPlayerZ, playerEyes.field_1350);

            smoothedPlayerY = playerEyes.field_1351;
            usedPlayerX = smoothedPlayerX;
            usedPlayerZ = smoothedPlayerZ;
        }

        // dy uses the real eye Y, not smoothedPlayerY.
        double dx = usedTargetX - usedPlayerX;
        double dy = usedTargetY - playerEyes.field_1351;
        double dz = usedTargetZ - usedPlayerZ;

        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        
        float targetYaw = (float) (CrossVersionMath.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        float targetPitch = (float) -(CrossVersionMath.atan2(dy, horizontalDist) * (180.0 / Math.PI));

        // The true angles use the raw target and real eye, so attack aim is not delayed by
        // smoothing. The tick stamp lets getAimAngles reject them once they are over 2 ticks old.
        double trueDx = rawTargetX - playerEyes.field_1352;
        double trueDy = rawTargetY - playerEyes.field_1351;
        double trueDz = rawTargetZ - playerEyes.field_1350;
        
        double trueHorizontalDist = Math.sqrt(trueDx * trueDx + trueDz * trueDz);
        trueAimYaw = (float) (CrossVersionMath.atan2(trueDz, trueDx) * (180.0 / Math.PI)) - 90.0f;
        trueAimPitch = (float) -(CrossVersionMath.atan2(trueDy, trueHorizontalDist) * (180.0 / Math.PI));
        hasValidAimAngles = true;
        aimAnglesUpdateTick = internalTickCounter;

        boolean isThirdPerson = client.field_1690.method_31044() != class_5498.field_26664;
        float targetExtraZoom = 0;

        // Zoom only applies outside the field_26664 perspective, and only when the aim point is
        // over 1 above the eye. A rise of 3 at 4 horizontal gives an effective height of 2 and a
        // distance factor of 1. At 14 horizontal, 5/15 is raised to the 0.5 floor.
        if (isThirdPerson) {
            double verticalDistance = usedTargetY - playerEyes.field_1351;

            if (verticalDistance > 1.0) {
                double effectiveHeight = verticalDistance - 1.0;

                double distanceFactor = Math.max(0.5, Math.min(1.0, 5.0 / (horizontalDist + 1.0)));
                targetExtraZoom = (float) Math.min(effectiveHeight * config.cameraZoomOutPerDegree * 10.0 * distanceFactor,
                                                   config.maxCameraZoomOut);
            }
        }

        float zoomSmoothing = 0.15f;
        // Zoom eases 15% per call toward its goal, so it also shrinks back when the goal drops to
        // 0.
        extraZoomDistance = CrossVersionMath.lerp(zoomSmoothing, extraZoomDistance, targetExtraZoom);
        
        float baseYaw = useLockedAngles ? lockedYaw : player.method_36454();

        // Unwraps the target yaw to within 180 of the base. With base 350 and target 10, the
        // target becomes 370, so blending turns 20 degrees instead of 340.
        while (targetYaw - baseYaw > 180.0f) {
            targetYaw -= 360.0f;
        }
        while (targetYaw - baseYaw < -180.0f) {
            targetYaw += 360.0f;
        }

        // Pitch is clamped to [-80, 80], inside the [-90, 90] range that startLockBreakTransition
        // uses.
        targetPitch = CrossVersionMath.clamp(targetPitch, -80.0f, 80.0f);

        // lockedYaw follows the true aim yaw, unwrapped against its previous value, so it can
        // drift beyond [-180, 180] over time.
        if (useLockedAngles) {
            float rawTargetYaw = trueAimYaw;
            while (rawTargetYaw - lockedYaw > 180.0f) {
                rawTargetYaw -= 360.0f;
            }
            while (rawTargetYaw - lockedYaw < -180.0f) {
                rawTargetYaw += 360.0f;
            }
            lockedYaw = rawTargetYaw;

            lockedPitch = CrossVersionMath.clamp(trueAimPitch, -80.0f, 80.0f);
        }

        smoothedCameraYaw = targetYaw;
        smoothedCameraPitch = targetPitch;
        hasSmoothedCameraAngles = true;
        
        float newYaw, newPitch;
        
        // The first call after a reset places the anchor and the visual angles directly on the
        // target.
        if (!hasDeadZoneAnchor) {
            deadZoneAnchorYaw = targetYaw;
            deadZoneAnchorPitch = targetPitch;
            visualCameraYaw = targetYaw;
            visualCameraPitch = targetPitch;
            hasDeadZoneAnchor = true;
            isExitingDeadZone = false;
            deadZoneExitProgress = 0f;
            newYaw = targetYaw;
            newPitch = targetPitch;
        } else {
            float deltaFromAnchorYaw = targetYaw - deadZoneAnchorYaw;
            while (deltaFromAnchorYaw > 180.0f) deltaFromAnchorYaw -= 360.0f;
            while (deltaFromAnchorYaw < -180.0f) deltaFromAnchorYaw += 360.0f;
            
            float deltaFromAnchorPitch = targetPitch - deadZoneAnchorPitch;
            float deltaFromAnchor = (float) Math.sqrt(deltaFromAnchorYaw * deltaFromAnchorYaw + deltaFromAnchorPitch * deltaFromAnchorPitch);
            
            // Drift of 1.5 degrees or less leaves the camera still. Yaw 1.2 with pitch 0.9 is
            // exactly 1.5, so no exit starts.
            if (deltaFromAnchor > DEAD_ZONE_EXIT_THRESHOLD && !isExitingDeadZone) {
                isExitingDeadZone = true;
                deadZoneExitProgress = 0f;
            }
            
            // The follow strength is scaled by the eased exit progress. The first call has
            // progress 0.12, which eases to 1 - 0.88^3 = 0.32.
            if (isExitingDeadZone) {
                deadZoneExitProgress = Math.min(1.0f, deadZoneExitProgress + DEAD_ZONE_EXIT_SPEED);
                float easedProgress = easeOutCubic(deadZoneExitProgress);
                
                // Larger gaps from the anchor get stronger following. A gap of 3 lands halfway
                // between 0.06 and 0.15, giving 0.105 before easing.
                float followStrength;
                if (deltaFromAnchor < 2.0f) {
                    followStrength = 0.06f * easedProgress;
                } else if (deltaFromAnchor < 4.0f) {
                    float t = (deltaFromAnchor - 2.0f) / 2.0f;
                    followStrength = CrossVersionMath.lerp(t, 0.06f, 0.15f) * easedProgress;
                } else if (deltaFromAnchor < 8.0f) {
                    float t = (deltaFromAnchor - 4.0f) / 4.0f;
                    followStrength = CrossVersionMath.lerp(t, 0.15f, 0.35f) * easedProgress;
                } else if (deltaFromAnchor < 15.0f) {
                    float t = (deltaFromAnchor - 8.0f) / 7.0f;
                    followStrength = CrossVersionMath.lerp(t, 0.35f, 0.6f) * easedProgress;
                } else {
                    followStrength = 0.75f * easedProgress;
                }
                
                float deltaYaw = targetYaw - visualCameraYaw;
                while (deltaYaw > 180.0f) deltaYaw -= 360.0f;
                while (deltaYaw < -180.0f) deltaYaw += 360.0f;
                
                float deltaPitch = targetPitch - visualCameraPitch;
                
                visualCameraYaw += deltaYaw * followStrength;
                visualCameraPitch += deltaPitch * followStrength;
                
                // The anchor trails the visual angles at 80% of their follow strength, staying
                // behind them until it settles.
                float anchorFollowStrength = followStrength * 0.8f;
                float anchorYawDelta = visualCameraYaw - deadZoneAnchorYaw;
                while (anchorYawDelta > 180.0f) anchorYawDelta -= 360.0f;
                while (anchorYawDelta < -180.0f) anchorYawDelta += 360.0f;
                float anchorPitchDelta = visualCameraPitch - deadZoneAnchorPitch;
                
                deadZoneAnchorYaw += anchorYawDelta * anchorFollowStrength;
                deadZoneAnchorPitch += anchorPitchDelta * anchorFollowStrength;
                
                float visualToTarget = (float) Math.sqrt(
                    (targetYaw - visualCameraYaw) * (targetYaw - visualCameraYaw) + 
                    (targetPitch - visualCameraPitch) * (targetPitch - visualCameraPitch)
                );
                // Settling needs the visual angles within 0.8 degrees of the target and progress
                // of at least 0.95. The anchor then snaps to the visual angles and exiting stops.
                if (visualToTarget < DEAD_ZONE_RADIUS_DEGREES && deadZoneExitProgress >= 0.95f) {
                    deadZoneAnchorYaw = visualCameraYaw;
                    deadZoneAnchorPitch = visualCameraPitch;
                    isExitingDeadZone = false;
                    deadZoneExitProgress = 0f;
                }
            }
            
            newYaw = visualCameraYaw;
            newPitch = visualCameraPitch;
        }

        prevCameraYaw = newYaw;
        prevCameraPitch = newPitch;
        hasPrevCameraAngles = true;
        visualCameraYaw = newYaw;
        visualCameraPitch = newPitch;

        // While the lock ramps up, the dead-zone result is blended from the pre-lock view. The blend
        // is not written back into visualCameraYaw/Pitch, so a target standing still inside the
        // dead zone is still reached once the ramp completes.
        if (lockOnProgress < 1.0f) {
            // The ease makes the ramp move quickly at first. At progress 0.5 the eased value is
            // 0.875, so the view is 87.5% of the way from the pre-lock angles.
            float eased = easeOutCubic(lockOnProgress);
            newYaw = CrossVersionMath.lerp(eased, preLockYaw, newYaw);
            newPitch = CrossVersionMath.lerp(eased, preLockPitch, newPitch);
        }

        // Shifts the tick history. On the first call, prev and current are both set to the new
        // angles, so interpolation does not start from stale values.
        if (hasTickAngles) {
            prevTickYaw = currentTickYaw;
            prevTickPitch = currentTickPitch;
        } else {
            prevTickYaw = newYaw;
            prevTickPitch = newPitch;
            hasTickAngles = true;
        }
        currentTickYaw = newYaw;
        currentTickPitch = newPitch;

        player.method_36456(newYaw);
        player.method_36457(newPitch);
    }

    /**
     * Gets interpolated camera angles for smooth rendering between ticks.
     * 
     * @param partialTick Fraction of the current tick elapsed
     * @return [yaw, pitch] interpolated angles, or null if no tick data
     */
    public static float[] getInterpolatedCameraAngles(float partialTick) {
        // Needs a lock, a target and at least one applied tick; otherwise returns null so callers
        // use their own angles.
        if (!hasLockedAngles || currentTarget == null || !hasTickAngles) {
            return null;
        }
        
        // The yaw delta is wrapped, so prev 179 and current -179 give a delta of +2 rather than
        // -358; halfway, that is 180.
        float yawDelta = currentTickYaw - prevTickYaw;
        while (yawDelta > 180.0f) yawDelta -= 360.0f;
        while (yawDelta < -180.0f) yawDelta += 360.0f;
        
        float interpolatedYaw = prevTickYaw + yawDelta * partialTick;
        float interpolatedPitch = CrossVersionMath.lerp(partialTick, prevTickPitch, currentTickPitch);
        
        return new float[]{interpolatedYaw, interpolatedPitch};
    }

    /**
     * Calculates partial tick from wall-clock time.
     */
    public static float getPartialTick() {
        // Measured from the last tick call against the 50 ms tick spacing: 25 ms gives 0.5. Late
        // ticks hold the value at 1.
        long elapsed = System.nanoTime() - lastTickNanos;
        float partial = (float) elapsed / NANOS_PER_TICK;

        return Math.max(0f, Math.min(1f, partial));
    }

    /**
     * Cubic ease-out function for smooth acceleration/deceleration.
     * f(t) = 1 - (1-t)³
     */
    private static float easeOutCubic(float t) {
        // Rises quickly and flattens near 1; t = 0.5 gives 0.875.
        return 1.0f - (float) Math.pow(1.0 - t, 3);
    }

    /**
     * Refreshes the cached list of potential targets.
     */
    private static void refreshTargetCache(class_310 client) {
        long now = System.currentTimeMillis();

        // A non-empty list under 500 ms old is reused while it still holds the current target. An
        // empty list is rebuilt on every call.
        if (now - lastTargetCacheTime < CACHE_VALIDITY_MS && !cachedTargets.isEmpty()) {
            if (currentTarget == null || cachedTargets.contains(currentTarget)) {
                return;
            }
        }
        
        lastTargetCacheTime = now;

        class_1657 player = client.field_1724;
        TabTargetConfig config = TabTargetConfig.get();

        double radius = Math.min(config.targetingRadius, TabTargetConfig.MAX_TARGETING_RADIUS);

        class_238 searchBox = player.method_5829().method_1014(radius);

        // The filter runs isValidTarget on each entity, including its sight raycast, so a rebuild
        // costs one raycast per entity that passes the earlier checks.
        List<class_1297> nearbyEntities = client.field_1687.method_8333(
            player,
            searchBox,
            entity -> isValidTarget(entity, player, config)
        );

        // Lower priority index first, then nearer.
        nearbyEntities.sort(createTargetComparator(player, config));
        
        cachedTargets = nearbyEntities;

        // A current target absent from the new list is cleared, which also resets all lock and
        // smoothing state.
        if (currentTarget != null) {
            int newIndex = cachedTargets.indexOf(currentTarget);
            if (newIndex >= 0) {
                currentTargetIndex = newIndex;
            } else {

                clearTarget();
            }
        }
    }

    /**
     * Checks if an entity is a valid target.
     */
    private static boolean isValidTarget(class_1297 entity, class_1657 player, TabTargetConfig config) {

        // Cheap checks run first and the raycast last, so most rejections skip the raycast.
        if (entity == null || !entity.method_5805() || entity.method_31481()) {
            return false;
        }

        if (entity == player) {
            return false;
        }

        if (!(entity instanceof class_1309)) {
            return false;
        }

        if (entity.method_5767() && !entity.method_5851()) {
            return false;
        }
        
        // Players pass only with targetPlayers set, in addition to their category being enabled.
        if (entity instanceof class_1657 && !config.targetPlayers) {
            return false;
        }

        String category = getEntityCategory(entity);
        if (!config.isCategoryEnabled(category)) {
            return false;
        }

        // The registry id's string form is matched against excludedEntities as an exact string.
        class_2960 entityId = class_7923.field_41177.method_10221(entity.method_5864());
        if (config.excludedEntities.contains(entityId.toString())) {
            return false;
        }

        double distSq = player.method_5858(entity);
        double maxRange = Math.min(config.targetingRadius, TabTargetConfig.MAX_TARGETING_RADIUS);
        if (distSq > maxRange * maxRange) {
            return false;
        }

        if (!hasLineOfSight(player, entity, config)) {
            return false;
        }

        return true;
    }

    /**
     * Checks if there is line of sight between player and entity.
     */
    private static boolean hasLineOfSight(class_1657 player, class_1297 target) {
        // Delegates to the three-argument form with the current config.
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return false;
        }
        
        return hasLineOfSight(player, target, TabTargetConfig.get());
    }

    /**
     * Checks if there is line of sight between player and entity.
     */
    private static boolean hasLineOfSight(class_1657 player, class_1297 target, TabTargetConfig config) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return false;
        }
        
        // The ray runs from the player's method_33571 point to the target box's horizontal center,
        // at the same aim height the view uses.
        class_243 start = player.method_33571();
        class_238 box = target.method_5829();
        double endX = (box.field_1323 + box.field_1320) * 0.5;
        double endZ = (box.field_1321 + box.field_1324) * 0.5;
        double endY = getTargetAimY(target, config);
        class_243 end = new class_243(endX, endY, endZ);

        class_239 result = client.field_1687.method_17742(new class_3959(
            start,
            end,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348,
            player
        ));

        // Sight counts as clear when the result type is field_1333, or when the hit point lies
        // within 0.01 of the end point, checked as squared distance under 0.0001.
        return result.method_17783() == class_239.class_240.field_1333 ||
               result.method_17784().method_1025(end) < 0.0001;
    }

    /**
     * Creates a comparator for sorting target candidates.
     */
    private static Comparator<class_1297> createTargetComparator(class_1657 player, TabTargetConfig config) {
        // Two hostiles with the same priority index at squared distances 16 and 81 sort the nearer
        // one first.
        return (a, b) -> {

            int priorityA = getEntityPriority(a, config);
            int priorityB = getEntityPriority(b, config);

            if (priorityA != priorityB) {
                return Integer.compare(priorityA, priorityB);
            }

            double distA = player.method_5858(a);
            double distB = player.method_5858(b);
            return Double.compare(distA, distB);
        };
    }

    /**
     * Gets the priority index for an entity.
     */
    private static int getEntityPriority(class_1297 entity, TabTargetConfig config) {
        // The category string is turned into an order index by config.getPriorityIndex.
        String category = getEntityCategory(entity);
        return config.getPriorityIndex(category);
    }

    /**
     * Determines the category of an entity.
     */
    private static String getEntityCategory(class_1297 entity) {

        // Order matters: the boss test runs first, so any entity passing it, a player included, is
        // reported as "boss". Entities that match no instanceof branch fall through to "neutral".
        if (isBossEntity(entity)) {
            return "boss";
        }

        if (entity instanceof class_1657) {
            return "player";
        }

        if (entity instanceof class_1588) {
            return "hostile";
        }

        if (entity instanceof class_1296) {
            return "passive";
        }

        if (entity instanceof class_1308) {
            return "neutral";
        }

        return "neutral";
    }

    /**
     * Checks if an entity is a special boss entity.
     */
    private static boolean isBossEntity(class_1297 entity) {
        // The id test is a substring match on the full id string, so any id containing one of
        // these words counts, in any namespace.
        class_2960 entityId = class_7923.field_41177.method_10221(entity.method_5864());
        String id = entityId.toString();

        if (id.contains("balrog") || id.contains("dragon") || 
            id.contains("wither") || id.contains("elder_guardian") ||
            id.contains("warden")) {
            return true;
        }

        // Any class_1309 whose method_6063 value is at least 100 also counts as a boss.
        if (entity instanceof class_1309 living && living.method_6063() >= 100.0f) {

            return true;
        }

        return false;
    }

    /**
     * Forces a cache refresh on next target check.
     */
    public static void invalidateCache() {
        // Also makes the next refresh rebuild even when the current target is still in the list.
        lastTargetCacheTime = 0;
    }

    /**
     * Gets information about the current target for HUD display.
     */
    public static TargetInfo getTargetInfo() {
        class_1297 target = getCurrentTarget();
        if (target == null) {
            return null;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return null;
        }

        // Distance is measured from the player's method_33571 point to the aim point, or taken as
        // the root of method_5858 if no aim point exists. Health stays 0 unless the target is a
        // class_1309.
        String name = target.method_5477().getString();
        float health = 0;
        float maxHealth = 0;

        class_243 aimPos = getTargetAimPosition();
        double distance;
        if (aimPos != null) {
            distance = client.field_1724.method_33571().method_1022(aimPos);
        } else {
            distance = Math.sqrt(client.field_1724.method_5858(target));
        }

        if (target instanceof class_1309 living) {
            health = living.method_6032();
            maxHealth = living.method_6063();
        }

        String category = getEntityCategory(target);

        // The values are read once at call time; the returned info does not follow later changes.
        return new TargetInfo(name, health, maxHealth, distance, category);
    }

    /**
     * Information about the current target for HUD rendering.
     */
    public record TargetInfo(
        String name,
        float health,
        float maxHealth,
        double distance,
        String category
    ) {}
}

package com.rendavo.tota.modules.targeting.client.camera;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.joml.Quaternionf;

/**
 * Centralized state management for camera-related values
 *
 * Manages cached camera values, frame interpolation, and the global camera-at-head-position flag.
 * Also provides proximity-based and combined opacity logic for player model fading based on
 * camera-to-player distance and camera-at-head-position state.
 */
public class CameraState {

	// ========================================================================
	// MASTER CAMERA STATE FLAG
	// ========================================================================

	/**
	 * SINGLE SOURCE OF TRUTH: Is the camera currently at the player head position?
	 * Drives the head transition used for smoothing and player model opacity.
	 */
	private static boolean cameraAtHeadPosition = false;

	/**
	 * Returns whether the camera is currently at the player's head position.
	 * This is the single source of truth for position state.
	 */
	public static boolean isCameraAtHeadPosition() {
		return cameraAtHeadPosition;
	}

	/**
	 * Sets the camera-at-head-position state.
	 *
	 * @param atHead true if camera is at player head position
	 */
	public static void setCameraAtHeadPosition(boolean atHead) {
		cameraAtHeadPosition = atHead;
	}

	// ========================================================================
	// CAMERA POSITION SMOOTHING (RUBBER BAND EFFECT)
	// ========================================================================

	/**
	 * Smoothed camera position for frame interpolation.
	 * Single camera position with smooth following — rubber band effect.
	 */
	private static double smoothedCamX = 0.0;
	private static double smoothedCamY = 0.0;
	private static double smoothedCamZ = 0.0;
	private static boolean hasSmoothedCamPos = false;

	private static double prevTargetX = 0.0;
	private static double prevTargetY = 0.0;
	private static double prevTargetZ = 0.0;

	/**
	 * State tracking for head transition
	 */
	private static boolean wasAtHeadPosition = false;
	private static float headTransitionProgress = 0.0f;

	/**
	 * Frame-independent smoothing speeds per distance bracket.
	 * These represent the per-frame blend factor at 60 FPS.
	 * At lower/higher FPS, we convert to a time-based rate so the camera speed stays constant.
	 */
	private static final float SMOOTH_SPEED_MICRO = 0.06f;
	private static final float SMOOTH_SPEED_SMALL = 0.10f;
	private static final float SMOOTH_SPEED_NORMAL = 0.18f;
	private static final float SMOOTH_SPEED_MEDIUM = 0.30f;
	private static final float SMOOTH_SPEED_LARGE = 0.45f;
	private static final float SMOOTH_SPEED_MAX = 0.65f;

	private static final float SMOOTH_SPEED_TO_HEAD = 0.08f;
	private static final float SMOOTH_SPEED_FROM_HEAD = 0.12f;

	/**
	 * Reference frame rate the base smoothing speeds were tuned at.
	 * Used to convert per-frame factors to frame-independent rates.
	 */
	private static final double REFERENCE_FPS = 60.0;

	/**
	 * Converts a per-frame smoothing factor (tuned at 60 FPS) to a frame-independent
	 * equivalent for the actual deltaTime.
	 */
	private static float frameSmoothFactor(float baseFactor, double deltaTimeSec) {
		// Clamp deltaTime to avoid extreme spikes
		deltaTimeSec = Math.min(deltaTimeSec, 0.2);
		// Convert: effectiveFactor = 1 - (1 - baseFactor) ^ (deltaTime * REFERENCE_FPS)
		double exponent = deltaTimeSec * REFERENCE_FPS;
		// Worked example: base 0.18 at 30 FPS (dt 1/30 s) gives exponent 2, so 1 - 0.82^2 =
		// 0.3276, the same ground covered as two 60 FPS frames.
		return 1.0f - (float) Math.pow(1.0 - baseFactor, exponent);
	}

	// ========================================================================
	// CAMERA VALUE CACHING
	// ========================================================================

	/**
	 * Cached camera values.
	 */
	private static class_243 cachedCameraPos = class_243.field_1353;
	private static float cachedCameraYaw = 0f;
	private static float cachedCameraPitch = 0f;

	/**
	 * Caches camera position, yaw and pitch
	 */
	public static void cacheValues(class_243 pos, float yaw, float pitch) {
		cachedCameraPos = pos;
		cachedCameraYaw = yaw;
		cachedCameraPitch = pitch;
	}

	/**
	 * Returns the cached camera position
	 */
	public static class_243 getCachedPos() {
		return cachedCameraPos;
	}

	/**
	 * Returns the cached camera yaw
	 */
	public static float getCachedYaw() {
		return cachedCameraYaw;
	}

	/**
	 * Returns the cached camera pitch
	 */
	public static float getCachedPitch() {
		return cachedCameraPitch;
	}

	/**
	 * Computes the camera rotation from Y and X axes only
	 */
	public static Quaternionf computeRotation() {
		Quaternionf rotation = new Quaternionf(0, 0, 0, 1);
		// Yaw is negated and both angles go from degrees to radians; Y is applied before X, so
		// pitch tilts about the already yawed axis.
		rotation.rotateY(-cachedCameraYaw * ((float)Math.PI / 180.0f));
		rotation.rotateX(cachedCameraPitch * ((float)Math.PI / 180.0f));
		return rotation;
	}

	// ========================================================================
	// CAMERA POSITION SMOOTHING LOGIC
	// ========================================================================

	/**
	 * Smooths camera position for frame interpolation.
	 *
	 * The smoothed position follows the target with a distance-dependent,
	 * frame-independent exponential blend; the blend is slowed while the
	 * camera transitions to or from the head position.
	 */
	public static class_243 smoothCameraPosition(class_243 targetPos) {
		long nowNanos = System.nanoTime();
		if (!hasSmoothedCamPos) {
			smoothedCamX = targetPos.field_1352;
			smoothedCamY = targetPos.field_1351;
			smoothedCamZ = targetPos.field_1350;
			prevTargetX = targetPos.field_1352;
			prevTargetY = targetPos.field_1351;
			prevTargetZ = targetPos.field_1350;
			hasSmoothedCamPos = true;
			wasAtHeadPosition = cameraAtHeadPosition;
			headTransitionProgress = cameraAtHeadPosition ? 1.0f : 0.0f;
			// The first call snaps to the target and returns it unchanged, so there is no glide in
			// from the origin after a reset.
			lastSmoothNanos = nowNanos;
			return targetPos;
		}

		// Compute deltaTime from nanosecond clock — no assumptions about frame rate
		double deltaTimeSec = (nowNanos - lastSmoothNanos) / 1_000_000_000.0;
		lastSmoothNanos = nowNanos;

		// Guard against first-frame or extreme-spike anomalies
		if (deltaTimeSec <= 0.0 || deltaTimeSec > 0.5) {
			// A zero, negative or over-half-second gap (the clock restarting after a reset, or a
			// stall) is treated as one 60 FPS frame instead of a jump.
			deltaTimeSec = 1.0 / REFERENCE_FPS;
		}

		double dx = targetPos.field_1352 - smoothedCamX;
		double dy = targetPos.field_1351 - smoothedCamY;
		double dz = targetPos.field_1350 - smoothedCamZ;
		double distToTarget = Math.sqrt(dx * dx + dy * dy + dz * dz);

		// prevTarget* is written here but not read anywhere in this class.
		prevTargetX = targetPos.field_1352;
		prevTargetY = targetPos.field_1351;
		prevTargetZ = targetPos.field_1350;

		// Per-frame smoothing speed targeted at 60 FPS; converted to frame-independent
		// below so camera arrives at target at the same time regardless of FPS.
		float baseSmoothFactor;

		// Blend speed rises with distance so small offsets settle gently and large jumps catch up
		// fast; each bracket interpolates linearly from its lower constant at the bracket start to
		// its upper constant at the bracket end.
		if (distToTarget < 0.10) {
			baseSmoothFactor = SMOOTH_SPEED_MICRO;
		} else if (distToTarget < 0.30) {
			// Example: at 0.20 blocks t = 0.5, giving 0.06 + 0.5 * 0.04 = 0.08.
			float t = (float)((distToTarget - 0.10) / 0.20);
			baseSmoothFactor = lerp(t, SMOOTH_SPEED_MICRO, SMOOTH_SPEED_SMALL);
		} else if (distToTarget < 0.80) {
			float t = (float)((distToTarget - 0.30) / 0.50);
			baseSmoothFactor = lerp(t, SMOOTH_SPEED_SMALL, SMOOTH_SPEED_NORMAL);
		} else if (distToTarget < 1.5) {
			float t = (float)((distToTarget - 0.80) / 0.70);
			baseSmoothFactor = lerp(t, SMOOTH_SPEED_NORMAL, SMOOTH_SPEED_MEDIUM);
		} else if (distToTarget < 3.0) {
			float t = (float)((distToTarget - 1.5) / 1.5);
			baseSmoothFactor = lerp(t, SMOOTH_SPEED_MEDIUM, SMOOTH_SPEED_LARGE);
		} else if (distToTarget < 6.0) {
			float t = (float)((distToTarget - 3.0) / 3.0);
			baseSmoothFactor = lerp(t, SMOOTH_SPEED_LARGE, SMOOTH_SPEED_MAX);
		} else {
			baseSmoothFactor = SMOOTH_SPEED_MAX;
		}

		// While entering or leaving the head position, advance the transition
		// progress and cap the smoothing speed so the camera moves slowly.
		float smoothFactor = baseSmoothFactor;
		// dtScale is 1.0 at 60 FPS, so transition progress advances by the constant amount per
		// 1/60 s regardless of frame rate.
		float dtScale = (float)(deltaTimeSec * REFERENCE_FPS);
		if (cameraAtHeadPosition && headTransitionProgress < 1.0f) {
			// Entering the head, progress rises by 0.06 per 60 FPS frame until it reaches 1.0, and
			// the speed stays capped until then.
			headTransitionProgress = Math.min(1.0f, headTransitionProgress + SMOOTH_SPEED_MICRO * dtScale);
			smoothFactor = Math.min(smoothFactor, SMOOTH_SPEED_TO_HEAD);
			wasAtHeadPosition = true;
		} else if (!cameraAtHeadPosition && wasAtHeadPosition) {
			// Leaving the head, progress drops by 0.08 per 60 FPS frame, so from 1.0 it takes
			// about 13 frames to reach 0, and the speed stays capped until then.
			headTransitionProgress = Math.max(0.0f, headTransitionProgress - SMOOTH_SPEED_TO_HEAD * dtScale);
			smoothFactor = Math.min(smoothFactor, SMOOTH_SPEED_FROM_HEAD);
			if (headTransitionProgress <= 0.0f) {
				// Clearing this only once progress hits 0 keeps the capped leaving speed active
				// for the whole fade-out.
				wasAtHeadPosition = false;
			}
		}

		// Frame-independent exponential blend — same camera speed at any FPS
		float dtFactor = frameSmoothFactor(smoothFactor, deltaTimeSec);
		smoothedCamX += (targetPos.field_1352 - smoothedCamX) * dtFactor;
		smoothedCamY += (targetPos.field_1351 - smoothedCamY) * dtFactor;
		smoothedCamZ += (targetPos.field_1350 - smoothedCamZ) * dtFactor;

		return new class_243(smoothedCamX, smoothedCamY, smoothedCamZ);
	}

	private static float lerp(float t, float a, float b) {
		return a + t * (b - a);
	}

	/**
	 * Zero after reset; the first smoothing call overwrites it before any delta is taken.
	 */
	private static long lastSmoothNanos = 0L;

	/**
	 * Resets all camera smoothing state.
	 */
	public static void resetCameraSmoothing() {
		hasSmoothedCamPos = false;
		wasAtHeadPosition = false;
		headTransitionProgress = 0.0f;
		// Clearing hasSmoothedCamPos makes the next smoothCameraPosition call snap rather than
		// blend.
		lastSmoothNanos = 0L;
	}

	/**
	 * Returns the current head transition progress (0.0 to 1.0)
	 */
	public static float getHeadTransitionProgress() {
		return headTransitionProgress;
	}

	/**
	 * Returns whether the camera is currently transitioning to/from head position.
	 */
	public static boolean isTransitioning() {
		return headTransitionProgress > 0.0f && headTransitionProgress < 1.0f;
	}

	// ========================================================================
	// PROXIMITY-BASED PLAYER OPACITY
	// ========================================================================

	/**
	 * Constants for camera-based player opacity:
	 * - If camera is very close to model: fully hide model
	 * - If camera is far from player: model fully visible
	 */
	private static final double FULL_HIDE_DISTANCE = 0.4; 	// Hide model if camera closer than this
	private static final double START_FADE_DISTANCE = 1.2; 	// Model fully visible if camera further than this

	/**
	 * Calculates player opacity based on camera distance from player model.
	 *
	 * @return Opacity from 0.0 (invisible/hidden) to 1.0 (fully visible)
	 */
	public static float getProximityBasedOpacity() {
		class_310 client = class_310.method_1551();
		// Fully visible when there is no player or no renderer yet, so opacity code never fails
		// before a world is loaded.
		if (client.field_1724 == null || client.field_1773 == null) return 1.0f;

		// Use the cached camera position.
		class_243 camPos = cachedCameraPos;
		// Measure to player eye (head position).
		class_243 targetPos = client.field_1724.method_33571();

		// Measured from the cached camera position, so cacheValues must run earlier in the frame
		// or the distance is stale.
		double dist = camPos.method_1022(targetPos);

		if (dist <= FULL_HIDE_DISTANCE) return 0.0f;
		if (dist >= START_FADE_DISTANCE) return 1.0f;

		// Linear transition between hide and fade distances
		return (float)((dist - FULL_HIDE_DISTANCE) / (START_FADE_DISTANCE - FULL_HIDE_DISTANCE));
	}

	/**
	 * Combines head-transition opacity with proximity-based opacity.
	 * This ensures the model is only visible when BOTH factors allow it.
	 */
	public static float getCombinedOpacity() {
		// headTransitionProgress goes 0 -> 1 when moving TO head (should decrease opacity)
		// proximity-based opacity reflects camera distance (should decrease opacity when close)
		float transitionOpacity = 1.0f - headTransitionProgress;
		float proximityOpacity = getProximityBasedOpacity();

		// Result is the most restrictive (lowest) of the two
		return Math.min(transitionOpacity, proximityOpacity);
	}

	/**
	 * Determines if the player model should be completely hidden.
	 */
	public static boolean shouldHidePlayer() {
		return getCombinedOpacity() <= 0.0f;
	}

	/**
	 * Determines if the player model should be faded/translucent.
	 */
	public static boolean shouldFadePlayer() {
		float opacity = getCombinedOpacity();
		return opacity > 0.0f && opacity < 1.0f;
	}

}

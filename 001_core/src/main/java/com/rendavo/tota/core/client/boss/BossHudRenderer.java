package com.rendavo.tota.core.client.boss;

import com.rendavo.tota.core.client.shader.TotaShaders;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1011;
import net.minecraft.class_1060;
import net.minecraft.class_2561;
import net.minecraft.class_284;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5944;
import net.minecraft.class_9779;
import net.minecraft.class_9801;

import org.joml.Matrix4f;

/**
 * Client-side HUD renderer for boss encounters, built around the custom
 * Durin's Bane health bar art.
 *
 * <ul>
 *   <li>{@link BossHudClientState} owns the active HUD state; this class
 *       only renders it.</li>
 *   <li>Border + inner-bar textures are picked per phase, and the percent
 *       fill is restricted to that bar's inner slot.</li>
 *   <li>Extra effects (edge particles, wrath overlay, heat bloom, embers,
 *       damage flash) are drawn as support layers around the bar.</li>
 *   <li>Texture ids not handled by this component use a primitive
 *       fallback bar.</li>
 * </ul>
 *
 * The Durin's Bane bar is drawn near the top center of the screen.
 */
public class BossHudRenderer implements HudRenderCallback {

	private static final int TOP_MARGIN = 10;

	/**
	 * Uniform UI scale for the Durin's Bane bar (visual only; inner-slot
	 * math stays relative to the same scaled dimensions).
	 */
	private static final float DURINS_BANE_UI_SCALE = 0.78f;

	/** If no server update arrives within this window, the HUD state is cleared. */
	private static final long STALE_TIMEOUT_MS = 6_000L;

	// ----------------------------------------------------------------
	// Durin's Bane texture set.
	// ----------------------------------------------------------------
	private static final class_2960 BORDER_AWAKENED = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_border_awakened.png"
	);
	private static final class_2960 BORDER_ENRAGED = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_border_enraged.png"
	);
	private static final class_2960 BORDER_WRATH = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_border_wrath.png"
	);

	private static final class_2960 INNER_AWAKENED = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_awakened_inner_bar.png"
	);
	private static final class_2960 INNER_ENRAGED = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_enraged_inner_bar.png"
	);
	private static final class_2960 INNER_WRATH = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_wrath_inner_bar.png"
	);

	/** Support-effect sprites. */
	private static final class_2960 EMBER = class_2960.method_60655(
		"tota_balrog", "textures/gui/bossbar/gui_ember.png");
	private static final class_2960 GUI_FLAME = class_2960.method_60655(
		"tota_balrog", "textures/gui/bossbar/gui_flame.png");
	private static final class_2960 GUI_SMOKE = class_2960.method_60655(
		"tota_balrog", "textures/gui/bossbar/gui_smoke.png");

	// Mask + noise textures for the burn shader.
	private static final class_2960 MASK = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_hp_mask.png"
	);
	private static final class_2960 NOISE = class_2960.method_60655(
		"tota_balrog",
		"textures/gui/bossbar/durins_bane_burn_noise_256.png"
	);

	/**
	 * Per-phase inner slot rects in border PNG pixel coordinates. They are
	 * projected into screen pixels in {@link #onHudRender}.
	 */
	// Awakened (phase 1)
	private static final int AWAKENED_INNER_X1 = 462;
	private static final int AWAKENED_INNER_Y1 = 144;
	private static final int AWAKENED_INNER_X2 = 1082;
	private static final int AWAKENED_INNER_Y2 = 244;

	// Enraged (phase 2)
	private static final int ENRAGED_INNER_X1 = 462;
	private static final int ENRAGED_INNER_Y1 = 122;
	private static final int ENRAGED_INNER_X2 = 1082;
	private static final int ENRAGED_INNER_Y2 = 222;

	// Wrath (phase 3+)
	private static final int WRATH_INNER_X1 = 462;
	private static final int WRATH_INNER_Y1 = 102;
	private static final int WRATH_INNER_X2 = 1082;
	private static final int WRATH_INNER_Y2 = 202;

	private static final int INNER_BAR_WIDTH = 620;
	private static final int INNER_BAR_HEIGHT = 100;

	private static final Random RNG = new Random();

	private static boolean debugLoggedDimensions = false;

	/** Inclusive pixel content bounds (width/height derived). */
	private record Bounds(int minX, int minY, int maxX, int maxY) {
		int width() { return Math.max(0, maxX - minX + 1); }
		int height() { return Math.max(0, maxY - minY + 1); }
	}

	private record TextureMetrics(int width, int height, Bounds alphaBounds) {}

	private static final Map<class_2960, TextureMetrics> METRICS_CACHE = new HashMap<>();

	@Override
	public void onHudRender(class_332 context, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		if (client == null) return;
		if (client.field_1724 == null) return;
		if (client.field_1690.field_1842) return;

		BossHudState state = BossHudClientState.get();
		if (state == null) return;

		long now = System.currentTimeMillis();
		// Once no server update has arrived for more than six seconds, the shared state is
		// cleared, so the HUD disappears on its own if the boss stops reporting. The frame that
		// clears it draws nothing.
		if (now - state.lastUpdateMs > STALE_TIMEOUT_MS) {
			BossHudClientState.set(null);
			return;
		}

		float tickDelta = tickCounter.method_60637(false);
		int ticks = client.field_1705.method_1738();

		// Only texture ids under the Durin's Bane prefix get the layered art. A null id or any
		// other id takes the primitive bar, which skips every effect layer below.
		boolean isDurinsBane = state.textureId != null
			&& state.textureId.startsWith("tota_balrog:durins_bane");

		if (!isDurinsBane) {
			renderFallbackPrimitive(context, client, state);
			return;
		}

		// Progress is clamped to 0..1, so out-of-range server values cannot overdraw the slot or
		// make the particle and vignette math go negative.
		float frac = class_3532.method_15363(state.progress, 0.0f, 1.0f);

		// Support-effect layers first (behind the bar art).
		if (state.phase >= 3) {
			renderWrathVignette(context, frac);
		}
		// The heat bloom counter is read only on the Durin's Bane path. It is drawn before the
		// border so the bar art sits on top of the full-screen tint.
		int bloom = BossHudClientState.consumeHeatBloomTicks();
		if (bloom > 0) {
			renderHeatBloom(context, bloom);
		}

		// Phase-dependent art + inner slot rect.
		class_2960 borderTex = switch (state.phase) {
			// Phase 1 and 2 have their own art. Any other phase value, including 0 or negative
			// ones, falls through to the wrath set, matching the phase >= 3 vignette above.
			case 1 -> BORDER_AWAKENED;
			case 2 -> BORDER_ENRAGED;
			default -> BORDER_WRATH;
		};
		class_2960 innerTex = switch (state.phase) {
			case 1 -> INNER_AWAKENED;
			case 2 -> INNER_ENRAGED;
			default -> INNER_WRATH;
		};
		int innerTexX1 = switch (state.phase) {
			case 1 -> AWAKENED_INNER_X1;
			case 2 -> ENRAGED_INNER_X1;
			default -> WRATH_INNER_X1;
		};
		int innerTexY1 = switch (state.phase) {
			case 1 -> AWAKENED_INNER_Y1;
			case 2 -> ENRAGED_INNER_Y1;
			default -> WRATH_INNER_Y1;
		};
		int innerTexX2 = switch (state.phase) {
			case 1 -> AWAKENED_INNER_X2;
			case 2 -> ENRAGED_INNER_X2;
			default -> WRATH_INNER_X2;
		};
		int innerTexY2 = switch (state.phase) {
			case 1 -> AWAKENED_INNER_Y2;
			case 2 -> ENRAGED_INNER_Y2;
			default -> WRATH_INNER_Y2;
		};

		// Only width and height are needed here, so alpha bounds are not computed. A missing
		// texture makes the whole Durin's Bane bar skip this frame.
		TextureMetrics borderMetrics = getMetrics(client, borderTex, false);
		TextureMetrics innerMetrics = getMetrics(client, innerTex, false);
		if (borderMetrics == null || innerMetrics == null) {
			System.err.println("[BossHudRenderer] Failed to load texture metrics - border: " + (borderMetrics == null)
				+ ", inner: " + (innerMetrics == null));
			return;
		}

		// Dimensions are logged once per session, on the first frame where both textures resolve.
		if (!debugLoggedDimensions) {
			System.out.println("[BossHudRenderer] Border texture: " + borderMetrics.width + "x" + borderMetrics.height);
			System.out.println("[BossHudRenderer] Inner bar texture: " + innerMetrics.width + "x" + innerMetrics.height);
			debugLoggedDimensions = true;
		}

		int scaledWidth = context.method_51421();

		int borderTexW = borderMetrics.width;
		int borderTexH = borderMetrics.height;

		// Width is the screen width minus a 10px margin each side, capped at 420 and floored at
		// 240, then scaled. For example, a 480-wide screen gives min(460, 420) = 420, then 420 *
		// 0.78 = 327.6, which rounds to 328.
		int targetWidth = Math.min(scaledWidth - 20, 420);
		targetWidth = Math.max(targetWidth, 240);
		// Optional uniform HUD scale (visual only; fill math below is in the same scaled rect).
		float uiScale = class_3532.method_15363(DURINS_BANE_UI_SCALE, 0.5f, 1.0f);
		if (uiScale < 1.0f) {
			targetWidth = Math.max(1, Math.round(targetWidth * uiScale));
		}

		// Height follows the border's own aspect ratio, so the art is never stretched. The floor
		// of 1 keeps later divisions and quads non-degenerate.
		float borderAspect = (float) borderTexW / borderTexH;
		int targetHeight = Math.max(1, Math.round(targetWidth / borderAspect));

		int x = (scaledWidth - targetWidth) / 2;
		int y = TOP_MARGIN;

		// Slot rect in screen space (the fixed PNG rect stretched to
		// targetWidth/targetHeight).
		float scaleX = (float) targetWidth / borderTexW;
		float scaleY = (float) targetHeight / borderTexH;
		int slotScreenX = x + Math.round(innerTexX1 * scaleX);
		int slotScreenY = y + Math.round(innerTexY1 * scaleY);
		int slotScreenW = Math.round((innerTexX2 - innerTexX1) * scaleX);
		int slotScreenH = Math.round((innerTexY2 - innerTexY1) * scaleY);

		// Depth testing is off so the HUD layers always draw over whatever the world left in the
		// depth buffer.
		RenderSystem.disableDepthTest();
		RenderSystem.enableBlend();
		RenderSystem.blendFunc(
			GlStateManager.class_4535.SRC_ALPHA,
			GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA
		);

		// --- Border frame (full rect, border's own alpha defines its art) ---
		context.method_25293(
			borderTex,
			x, y,
			targetWidth, targetHeight,
			0.0f, 0.0f, borderTexW, borderTexH,
			borderTexW, borderTexH
		);

		// Blend is turned off after the border. Every later layer that needs alpha enables it
		// again itself.
		RenderSystem.disableBlend();

		// --- HP fill, restricted to the inner slot rect ---
		if (frac > 0.0f) {
			// Small inner-bar textures are used as a full quad; larger ones
			// are sampled with the border-relative slot rect.
			boolean isStandaloneInnerBar = innerMetrics.width <= INNER_BAR_WIDTH
				+ 20
				&& innerMetrics.height <= INNER_BAR_HEIGHT
				+ 20;

			float innerU0;
			float innerV0;
			float innerU1;
			float innerV1;

			if (isStandaloneInnerBar) {
				innerU0 = 0.0f;
				innerV0 = 0.0f;
				innerU1 = 1.0f;
				innerV1 = 1.0f;
			} else {
				// These UVs divide the slot's border-space pixels by the inner texture's size.
				// They are only correct when the inner texture has the same pixel layout as the
				// border.
				innerU0 = (float) innerTexX1 / innerMetrics.width;
				innerV0 = (float) innerTexY1 / innerMetrics.height;
				innerU1 = (float) innerTexX2 / innerMetrics.width;
				innerV1 = (float) innerTexY2 / innerMetrics.height;
			}

			/*
			 * Shader-driven burn/melt fill. Falls back to a clipped texture
			 * draw when the shader can't be used.
			 */
			boolean drewBurnFill = renderBurnMaskedFill(
				context,
				innerTex,
				innerMetrics,
				frac,
				slotScreenX, slotScreenY,
				slotScreenW, slotScreenH,
				innerU0, innerV0, innerU1, innerV1,
				ticks,
				tickDelta
			);

			// The clipped fill runs only when the shader path reports it drew nothing, so the fill
			// is never drawn twice.
			if (!drewBurnFill) {
				// Fallback: basic clipped fill without the shader.
				int fillX1 = slotScreenX;
				int fillX2 = slotScreenX + Math.round(slotScreenW * frac);
				int fillY1 = slotScreenY;
				int fillY2 = slotScreenY + slotScreenH;
				// At very low health the rounded width can be 0. Skipping then avoids pushing an
				// empty scissor rect.
				if (fillX2 > fillX1) {
					// The scissor cuts the full-width inner texture down to the health fraction.
					// The texture itself is always drawn at full slot size.
					context.method_44379(fillX1, fillY1, fillX2, fillY2);
					RenderSystem.enableBlend();
					RenderSystem.blendFunc(
						GlStateManager.class_4535.SRC_ALPHA,
						GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA
					);
					// The texture region (the whole inner bar, or the border-space slot rect) is scaled
					// to the slot.
					if (isStandaloneInnerBar) {
						context.method_25293(
							innerTex,
							slotScreenX,
							slotScreenY,
							slotScreenW,
							slotScreenH,
							0.0f,
							0.0f,
							innerMetrics.width,
							innerMetrics.height,
							innerMetrics.width,
							innerMetrics.height
						);
					} else {
						context.method_25293(
							innerTex,
							slotScreenX,
							slotScreenY,
							slotScreenW,
							slotScreenH,
							innerTexX1,
							innerTexY1,
							innerTexX2 - innerTexX1,
							innerTexY2 - innerTexY1,
							innerMetrics.width,
							innerMetrics.height
						);
					}
					// This pop must pair with the scissor push above, or every later HUD draw
					// stays clipped to the fill rect.
					context.method_44380();
					RenderSystem.disableBlend();
				}
			}

			// --- Heat edge at the fill's leading edge ---
			renderBurnEdgeParticles(context, slotScreenX, slotScreenY, slotScreenW, slotScreenH, frac, ticks, tickDelta);
		}

		// Damage flash + embers layer relative to the slot.
		int damageFlashTicks = BossHudClientState.consumeDamageFlashTicks();
		if (damageFlashTicks > 0) {
			renderDamageFlash(context, slotScreenX, slotScreenY, slotScreenW, slotScreenH, damageFlashTicks);
		}
		int emberTicks = BossHudClientState.consumeEmberBurstTicks();
		if (emberTicks > 0) {
			renderEmbers(context, slotScreenX, slotScreenY, slotScreenW, slotScreenH, ticks, tickDelta, emberTicks);
		}
	}

	/**
	 * Translucent flash across the inner slot rect, fading out as the
	 * remaining ticks run down.
	 */
	private void renderDamageFlash(
		class_332 ctx, int slotX, int slotY, int slotW, int slotH, int ticksLeft
	) {
		// The flash fades linearly over its last six ticks, from half opacity down. For example, 6
		// ticks gives alpha 127 and 3 ticks gives 63.
		float t = class_3532.method_15363(ticksLeft / 6.0f, 0.0f, 1.0f);
		int alpha = (int) (t * 0.5f * 255.0f);
		// OR-ing the two constants gives RGB 0xFF2828, with the fade alpha in the top byte.
		int color = (alpha << 24) | 0x00FF2800 | 0x28; // red flash
		RenderSystem.enableBlend();
		RenderSystem.blendFunc(
			GlStateManager.class_4535.SRC_ALPHA,
			GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA
		);
		ctx.method_25294(slotX, slotY, slotX + slotW, slotY + slotH, color);
		RenderSystem.disableBlend();
	}

	/**
	 * Flame and smoke sprites clustered at the fill's leading (right) edge;
	 * more of them as health drops.
	 */
	private void renderBurnEdgeParticles(
		class_332 ctx, int slotX, int slotY, int slotW, int slotH,
		float hpFrac, int ticks, float tickDelta
	) {
		int edgeX = slotX + Math.round(slotW * hpFrac);

		RenderSystem.enableBlend();
		RenderSystem.blendFunc(
			GlStateManager.class_4535.SRC_ALPHA,
			GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA
		);

		// The count grows from 3 flames at full health to 7 at zero. For example, 0.5 health gives
		// 3 + 2 = 5.
		int particleCount = 3 + (int) ((1.0f - hpFrac) * 4);
		for (int i = 0; i < particleCount; i++) {
			float vertOffset = (float) i / particleCount * slotH;
			// Each particle is offset in time by 7 ticks, so the particles rise out of step with
			// each other.
			float timeOffset = (ticks + tickDelta + i * 7) * 0.15f;

			int flameY = slotY + (int) vertOffset
				- (int) ((timeOffset % 12) * 0.8f);
			int flameX = edgeX - 4 + (int) (Math.sin(timeOffset * 0.7) * 2);

			float flameAlpha = 0.7f + 0.3f * (float) Math.sin(timeOffset * 2);

			// A flame is drawn only while it stays within 8px above the slot down to its bottom
			// edge, so risen sprites disappear instead of drifting over the border.
			if (flameY >= slotY - 8 && flameY <= slotY + slotH) {
				RenderSystem.setShaderColor(1.0f, 0.8f, 0.3f, flameAlpha);
				ctx.method_25290(GUI_FLAME, flameX, flameY,
					0, 0, 8, 8, 8, 8);
			}

			int smokeY = slotY + (int) vertOffset
				- (int) ((timeOffset % 20) * 0.5f);
			int smokeX = edgeX - 4
				+ (int) (Math.sin(timeOffset * 0.4 + i) * 4);
			float smokeAlpha = 0.4f + 0.2f * (float) Math.cos(timeOffset * 1.5);

			if (smokeY >= slotY - 12 && smokeY <= slotY + slotH + 4) {
				RenderSystem.setShaderColor(0.3f, 0.3f, 0.3f, smokeAlpha);
				ctx.method_25290(GUI_SMOKE, smokeX, smokeY,
					0, 0, 8, 8, 8, 8);
			}
		}

		// The shader colour is reset because it persists and would otherwise tint every later HUD
		// draw.
		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
		RenderSystem.disableBlend();
	}

	/**
	 * Darkening full-screen overlay that strengthens as the boss nears
	 * death.
	 */
	private void renderWrathVignette(class_332 ctx, float healthPercent) {
		// Strength runs from 0.25 at full health to 0.5 at zero. The overlay colour is pure black
		// with that alpha.
		float strength = 0.25f + (1.0f - healthPercent) * 0.25f;
		strength = class_3532.method_15363(strength, 0.25f, 0.55f);

		int sw = ctx.method_51421();
		int sh = ctx.method_51443();
		int alpha = (int) (strength * 255.0f);
		ctx.method_25294(0, 0, sw, sh, (alpha << 24));
	}

	/**
	 * Brief full-screen orange heat bloom, fading out as the remaining
	 * ticks run down.
	 */
	private void renderHeatBloom(class_332 ctx, int ticksLeft) {
		// The bloom fades over eight ticks, peaking at 0.35 alpha. For example, 8 ticks gives a =
		// 89.
		float t = class_3532.method_15363(ticksLeft / 8.0f, 0.0f, 1.0f);
		float alpha = t * 0.35f;
		int sw = ctx.method_51421();
		int sh = ctx.method_51443();
		int a = (int) (alpha * 255.0f);
		int color = (a << 24) | 0x00FF8C3C;
		ctx.method_25294(0, 0, sw, sh, color);
	}

	/** Small floating embers around the slot; count scales with burst ticks. */
	private void renderEmbers(
		class_332 ctx, int barX, int barY, int barW, int barH,
		int ticks, float tickDelta, int intensityTicks
	) {
		// For example, 8 burst ticks gives 4 + 2 = 6 embers.
		int count = 4 + (int) (intensityTicks / 4.0f);
		for (int i = 0; i < count; i++) {
			// Positions are re-randomised every frame, so the embers flicker rather than track a
			// path. The Math.max(1, ...) keeps nextInt from failing on a zero-sized slot.
			int ox = barX + RNG.nextInt(Math.max(1, barW)) - 4;
			int oy = barY + RNG.nextInt(Math.max(1, barH)) - 10;
			float drift = ((ticks + tickDelta) % 10) * 0.35f;
			int y = (int) (oy - drift);
			ctx.method_25290(EMBER, ox, y, 0, 0, 8, 8, 8, 8);
		}
	}

	private static TextureMetrics getMetrics(
		class_310 client,
		class_2960 tex,
		boolean computeAlphaBounds
	) {
		if (client == null || tex == null) {
			return null;
		}

		TextureMetrics cached = METRICS_CACHE.get(tex);
		// A cached entry is reused unless alpha bounds are requested and it was cached without
		// them. Failed loads are never cached, so a missing texture is looked up again every
		// frame.
		if (cached != null && (!computeAlphaBounds || cached.alphaBounds != null)) {
			return cached;
		}

		try {
			Optional<class_3298> opt = client.method_1478().method_14486(tex);
			if (opt.isEmpty()) return null;
			class_3298 res = opt.get();
			try (InputStream in = res.method_14482();
				 class_1011 img = class_1011.method_4309(in)) {

				int w = img.method_4307();
				int h = img.method_4323();
				Bounds bounds = null;

				if (computeAlphaBounds) {
					int minX = w;
					int minY = h;
					int maxX = -1;
					int maxY = -1;

					// Alpha threshold: treat near-transparent as empty.
					for (int y = 0; y < h; y++) {
						for (int x = 0; x < w; x++) {
							int argb = img.method_4315(x, y);
							int a = (argb >>> 24) & 0xFF;
							// Pixels with alpha 8 or less are treated as empty, so faint
							// antialiasing halos do not widen the bounds.
							if (a > 8) {
								if (x < minX) minX = x;
								if (y < minY) minY = y;
								if (x > maxX) maxX = x;
								if (y > maxY) maxY = y;
							}
						}
					}

					// A fully transparent image leaves maxX at -1, so its bounds stay null.
					if (maxX >= minX && maxY >= minY) {
						bounds = new Bounds(minX, minY, maxX, maxY);
					}
				}

				TextureMetrics created = new TextureMetrics(w, h, bounds);
				METRICS_CACHE.put(tex, created);
				return created;
			}
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Renders the Durin's Bane fill using the burn/melt mask shader.
	 *
	 * <p>Returns {@code true} when the masked fill was drawn (caller should
	 * skip the fallback fill). Returns {@code false} when the shader isn't
	 * loaded or the slot is empty, so the caller can fall back to the
	 * simpler clipped-fill path.
	 */
	private boolean renderBurnMaskedFill(
		class_332 context,
		class_2960 fillTexture,
		TextureMetrics fillMetrics,
		float healthFrac,
		int barX, int barY,
		int barW, int barH,
		float uvU0, float uvV0,
		float uvU1, float uvV1,
		int ticks,
		float tickDelta
	) {
		class_5944 shader = TotaShaders.BOSSBAR_BURN;
		if (shader == null) {
			return false;
		}

		if (barW <= 0 || barH <= 0) {
			return false;
		}

		float hp = class_3532.method_15363(healthFrac, 0.0f, 1.0f);
		// The client runs 20 ticks per second, so multiplying by 0.05 turns partial ticks into
		// seconds for the shader.
		float timeSeconds = (ticks + tickDelta) * 0.05f;

		class_310 client = class_310.method_1551();
		if (client == null) return false;

		class_1060 tm = client.method_1531();
		// The sampler uniforms are bound before drawing. All three textures must already be
		// registered with the texture manager.
		shader.method_34583("uFillTex", tm.method_4619(fillTexture));
		shader.method_34583("uMaskTex", tm.method_4619(MASK));
		shader.method_34583("uNoiseTex", tm.method_4619(NOISE));

		class_284 uHp = shader.method_34582("uHp");
		if (uHp != null) uHp.method_1251(hp);
		class_284 uTime = shader.method_34582("uTime");
		if (uTime != null) uTime.method_1251(timeSeconds);
		class_284 uAmp = shader.method_34582("uAmp");
		if (uAmp != null) uAmp.method_1251(0.12f);
		class_284 uFeather = shader.method_34582("uFeather");
		if (uFeather != null) uFeather.method_1251(0.02f);
		class_284 uUvRect = shader.method_34582("uUvRect");
		if (uUvRect != null) uUvRect.method_35657(uvU0, uvV0, uvU1, uvV1);

		// Mask UVs default to the full texture; a mask sized like the fill
		// texture is sampled with the awakened inner-slot rect.
		float maskU0 = 0.0f;
		float maskV0 = 0.0f;
		float maskU1 = 1.0f;
		float maskV1 = 1.0f;
		TextureMetrics maskMetrics = getMetrics(client, MASK, false);
		// The mask is sampled at the awakened slot rect only when it has exactly the fill
		// texture's size, whatever the current phase. Otherwise the whole mask maps onto the quad.
		if (
			maskMetrics != null
				&& maskMetrics.width == fillMetrics.width
				&& maskMetrics.height == fillMetrics.height
		) {
			maskU0 = (float) AWAKENED_INNER_X1 / maskMetrics.width;
			maskV0 = (float) AWAKENED_INNER_Y1 / maskMetrics.height;
			maskU1 = (float) AWAKENED_INNER_X2 / maskMetrics.width;
			maskV1 = (float) AWAKENED_INNER_Y2 / maskMetrics.height;
		}
		class_284 uMaskUvRect = shader.method_34582("uMaskUvRect");
		if (uMaskUvRect != null) uMaskUvRect.method_35657(maskU0, maskV0, maskU1, maskV1);

		RenderSystem.enableBlend();
		RenderSystem.blendFunc(
			GlStateManager.class_4535.SRC_ALPHA,
			GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA
		);
		RenderSystem.disableDepthTest();

		Matrix4f mat = context.method_51448().method_23760().method_23761();
		class_287 buffer = class_289.method_1348().method_60827(
			class_293.class_5596.field_27382,
			class_290.field_1575
		);

		// Quad UVs span 0..1; the shader maps them through uUvRect/uMaskUvRect.
		buffer
			.method_22918(mat, barX, barY + barH, 0.0f)
			.method_22913(0.0f, 1.0f)
			.method_1336(255, 255, 255, 255);
		buffer
			.method_22918(mat, barX + barW, barY + barH, 0.0f)
			.method_22913(1.0f, 1.0f)
			.method_1336(255, 255, 255, 255);
		buffer
			.method_22918(mat, barX + barW, barY, 0.0f)
			.method_22913(1.0f, 0.0f)
			.method_1336(255, 255, 255, 255);
		buffer
			.method_22918(mat, barX, barY, 0.0f)
			.method_22913(0.0f, 0.0f)
			.method_1336(255, 255, 255, 255);

		// This buffer is drawn and unbound directly with the burn shader, bypassing the context's
		// own batching.
		class_286.method_43436();
		class_9801 built = buffer.method_60800();
		class_291 vb = class_290.field_1575.method_43446();
		vb.method_1353();
		vb.method_1352(built);
		vb.method_34427(RenderSystem.getModelViewMatrix(),
			RenderSystem.getProjectionMatrix(), shader);
		class_291.method_1354();

		RenderSystem.disableBlend();
		return true;
	}

	/**
	 * Primitive boss bar. Used when the boss has no
	 * Durin's-Bane-specific texture path.
	 */
	private void renderFallbackPrimitive(class_332 context, class_310 client, BossHudState state) {
		int scaledWidth = context.method_51421();

		// The fallback bar is a fixed 182px wide and centred. Its title and phase label sit 10px
		// apart above it.
		int x = (scaledWidth - 182) / 2;
		int y = 12;

		class_2561 title = state.bossName;
		int titleWidth = client.field_1772.method_27525(title);
		context.method_27535(client.field_1772, title, (scaledWidth - titleWidth) / 2, y, 0xFFFFFF);

		int subY = y + 10;
		class_2561 subtitle = class_2561.method_43470(state.phaseLabel);
		int subW = client.field_1772.method_27525(subtitle);
		context.method_27535(client.field_1772, subtitle, (scaledWidth - subW) / 2, subY, 0xE0E0E0);

		int barY = subY + 12;
		int barH = 12;

		context.method_25294(x, barY, x + 182, barY + barH, 0xAA000000);

		float frac = class_3532.method_15363(state.progress, 0.0f, 1.0f);
		// Truncation means the fill only reaches 182px at exactly full progress.
		int fillW = (int) (182.0f * frac);
		int color = switch (state.phase) {
			case 1 -> 0xFF7A1A00;
			case 2 -> 0xFFB30000;
			case 3 -> 0xFFFF5A00;
			default -> 0xFFAA0000;
		};
		context.method_25294(x, barY, x + fillW, barY + barH, color);

		if (state.textureId != null && !state.textureId.isBlank()) {
			try {
				// An id that fails to parse or draw leaves only the primitive bar. No overlay is
				// drawn, and nothing is logged.
				class_2960 tex = class_2960.method_60654(state.textureId);
				context.method_25290(tex, x, barY - 1, 0, 0, 182, barH + 2, 182, barH + 2);
			} catch (Exception ignored) {
			}
		}

		// These four 1px strips frame the bar on top of any overlay texture.
		context.method_25294(x - 1, barY - 1, x + 182 + 1, barY, 0xAA000000);
		context.method_25294(x - 1, barY + barH, x + 182 + 1, barY + barH + 1, 0xAA000000);
		context.method_25294(x - 1, barY, x, barY + barH, 0xAA000000);
		context.method_25294(x + 182, barY, x + 182 + 1, barY + barH, 0xAA000000);
	}
}

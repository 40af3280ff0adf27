/*
 * Checks the Balrog's client side by rendering frames. Each JUnit method only passes this class
 * and a static method name to StandInLoader.runInGame; the checks live in those static methods.
 * headBone and headFollows spawn the Balrog, wait out its opening roar and read the GeckoLib head
 * bone after Frame.render. particles spawns the two mod particles through the client's particle
 * manager and reads their private fields by reflection at chosen ticks. look, get, pos and rgba
 * are the helpers for setting rotations and reading those fields.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rendavo.tota.modules.balrog.client.BalrogRenderer;
import com.rendavo.tota.modules.balrog.registry.ModItems;
import com.rendavo.tota.modules.balrog.registry.ModParticles;
import com.rendavo.tota.modules.balrog.world.entity.BalrogEntity;

import java.lang.reflect.Field;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.class_2338;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_3940;
import net.minecraft.class_702;
import net.minecraft.class_703;
import net.minecraft.class_746;
import net.minecraft.standin.Canvas;
import net.minecraft.standin.EntityRenderers;
import net.minecraft.standin.Frame;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;

/** The Balrog's client side in frames: the GeckoLib renderer's head tracking, and the two particles over their lives. */
class BalrogClientTest {
    @Test
    void rendererTurnsTheHeadBone() {
        // The string names the static method below that holds the checks.
        StandInLoader.runInGame(BalrogClientTest.class, "headBone");
    }

    @Test
    void headBoneFollowsTheTarget() {
        StandInLoader.runInGame(BalrogClientTest.class, "headFollows");
    }

    @Test
    void darkSmokeAndFlameEmberChangeColourAndFade() {
        StandInLoader.runInGame(BalrogClientTest.class, "particles");
    }

    static void headBone() {
        Session session = ClientFrameSupport.open(1);
        BalrogEntity boss = (BalrogEntity) session.useSpawnEgg(session.players().get(0), ModItems.BALROG_SPAWN_EGG, new class_2338(0, -1, 8));
        // Ticks at least once (i == 0), then while the boss roars, up to 400 ticks; the
        // assertFalse checks the roar ended within that limit.
        for (int i = 0; i < 400 && (boss.isRoaring() || i == 0); i++) session.tick();
        assertFalse(boss.isRoaring());
        GeoBone head = ((BalrogRenderer) EntityRenderers.get(boss)).getGeoModel().getAnimationProcessor().getBone("head");

        // Both angles lie inside the caps, so they come back exactly: 30 degrees is about 0.5236
        // radians.
        look(boss, 30.0F, 20.0F);
        Frame.render(1.0F);
        head = ((BalrogRenderer) EntityRenderers.get(boss)).getGeoModel().getAnimationProcessor().getBone("head");
        assertEquals(Math.toRadians(30.0), head.getRotY(), 1e-4, "head yaw relative to the body, in radians");
        assertEquals(Math.toRadians(20.0), head.getRotX(), 1e-4);

        // Both angles exceed the caps and are clamped to -45 and -30. The head reference from the
        // earlier render is reused here.
        look(boss, -70.0F, -50.0F);
        Frame.render(1.0F);
        assertEquals(Math.toRadians(-45.0), head.getRotY(), 1e-4, "capped at 45 degrees");
        assertEquals(Math.toRadians(-30.0), head.getRotX(), 1e-4, "capped at 30 degrees");
    }

    /** Out of reach of every attack but the roar, the Balrog walks at the player looking down at its eyes; the head leads a sideways step. */
    static void headFollows() {
        Session session = ClientFrameSupport.open(1);
        // Spawned at z 34, far enough that the boss has to walk toward the player.
        BalrogEntity boss = (BalrogEntity) session.useSpawnEgg(session.players().get(0), ModItems.BALROG_SPAWN_EGG, new class_2338(0, -1, 34));
        for (int i = 0; i < 400 && (boss.isRoaring() || i == 0); i++) session.tick();
        // 20 more ticks let it walk and turn its body toward the player before the frame is read.
        session.tick(20);
        Frame.render(1.0F);
        GeoBone head = ((BalrogRenderer) EntityRenderers.get(boss)).getGeoModel().getAnimationProcessor().getBone("head");
        class_746 player = session.clientPlayer();
        // Angle up from the player's eyes to the boss's eyes: 4 higher and 26 away give atan2(4,
        // 26) ≈ 0.153, inside the asserted range of 0.1 to 0.524.
        double down = Math.atan2(boss.method_23320() - player.method_23320(),
                Math.hypot(boss.method_23317() - player.method_23317(), boss.method_23321() - player.method_23321()));
        assertEquals(down, head.getRotX(), 0.01, "pitched down to the player's eyes");
        assertTrue(down > 0.1 && down < Math.toRadians(30.0));
        assertEquals(0.0, head.getRotY(), 1e-4, "the body has caught up with the head");

        // A 10-block step along x, sideways to the line toward the boss.
        player.method_5814(player.method_23317() + 10.0, player.method_23318(), player.method_23321());
        session.tick(2); // the server sees the step at the end of the first tick
        Frame.render(1.0F);
        assertTrue(Math.abs(head.getRotY()) > Math.toRadians(5.0), "the head leads the body after a sideways step");
        // Five more ticks give the body time to turn and catch up with the head.
        session.tick(5);
        Frame.render(1.0F);
        assertEquals(0.0, head.getRotY(), 1e-4, "the body follows");
    }

    /** Body yaw 10, head turned by headYaw from it, pitch as given (current and previous tick alike). */
    static void look(BalrogEntity boss, float headYaw, float pitch) {
        boss.field_6283 = boss.field_6220 = 10.0F;
        boss.field_6241 = boss.field_6259 = 10.0F + headYaw;
        boss.method_36457(pitch);
        boss.field_6004 = pitch;
    }

    static float get(class_703 p, String field) throws ReflectiveOperationException {
        // field_17867 is declared on class_3940 and every other field on class_703; an int field
        // is widened, so a lifetime of 30 comes back as 30.0F.
        Field f = (field.equals("field_17867") ? class_3940.class : class_703.class).getDeclaredField(field);
        f.setAccessible(true);
        return f.getType() == int.class ? f.getInt(p) : f.getFloat(p);
    }

    static double pos(class_703 p, String field) throws ReflectiveOperationException {
        Field f = class_703.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getDouble(p);
    }

    static float[] rgba(class_703 p) throws ReflectiveOperationException {
        // Returned in the order the assertions treat as red, green, blue and alpha.
        return new float[]{get(p, "field_3861"), get(p, "field_3842"), get(p, "field_3859"), get(p, "field_3841")};
    }

    static void particles() throws Exception {
        Session session = ClientFrameSupport.open(1);
        class_702 manager = session.client().field_1713;
        // A frame rendered before any particle exists, used as the baseline for the pixel
        // comparison.
        Canvas empty = Frame.render(0.0F);

        // Dark smoke in front of the eyes: starts an invisible orange-white core, turns gray, fades in and out.
        class_703 smoke = manager.method_3056((class_2400) ModParticles.DARK_SMOKE, 0.5, 1.62, 3.5, 0, 0, 0);
        int life = (int) get(smoke, "field_3847");
        assertTrue(life >= 25 && life <= 34);
        assertEquals(0.0F, rgba(smoke)[3]);
        assertEquals(0.678F, rgba(smoke)[1], 1e-6);
        session.tick(4);
        Canvas drawn = Frame.render(0.0F);
        double[] at = ClientFrameSupport.project(session.client().field_1773.method_19418(),
                new class_243(pos(smoke, "field_3874"), pos(smoke, "field_3854"), pos(smoke, "field_3871")), drawn);
        // Samples a pixel 3 right and 3 down from the projected point, checked against the same
        // pixel in the empty frame.
        int x = (int) at[0] + 3, y = (int) at[1] + 3;
        assertNotEquals(empty.get(x, y), drawn.get(x, y), "the smoke is drawn where it is");
        // Brings the total to life / 2 ticks: with life 30, 11 more after the first 4 make 15.
        session.tick(life / 2 - 4);
        float[] mid = rgba(smoke);
        assertEquals(mid[0], mid[1], 1e-6, "gray by mid-life");
        assertEquals(mid[1], mid[2], 1e-6);
        assertTrue(mid[0] < 0.718F && mid[0] > 0.243F);
        assertEquals(0.85F, mid[3], 1e-6);
        // Brings the total to life - 2: with life 30, 13 more make 28, near the end and still
        // alive.
        session.tick(life - life / 2 - 2);
        float[] late = rgba(smoke);
        assertEquals(0.243F, late[0], 1e-6);
        assertTrue(late[3] < 0.85F && late[3] > 0.0F, "fading out");
        // Three more ticks pass its lifetime, so it must be dead and gone from every queue in
        // field_3830.
        session.tick(3);
        assertFalse(smoke.method_3086());
        assertFalse(manager.field_3830.values().stream().anyMatch(q -> q.contains(smoke)), "dead particles leave the manager");

        // Flame ember: yellow to dark red, fading over its last 30%, shrinking to 70% of its size.
        class_703 ember = manager.method_3056((class_2400) ModParticles.FLAME_EMBER, 0.5, 1.0, 3.5, 0, 0, 0);
        // Size and lifetime are read before any tick so the end values can be compared with them.
        float size = get(ember, "field_17867");
        int emberLife = (int) get(ember, "field_3847");
        assertEquals(0.8F, rgba(ember)[1], 1e-6);
        // Stops one tick before the ember's lifetime runs out.
        session.tick(emberLife - 1);
        float[] end = rgba(ember);
        // At least 90% through its life: red at most 0.8, green at most 0.133, no blue, alpha at most 1/3.
        assertTrue(end[0] <= 0.8F && end[1] <= 0.134F && end[2] == 0.0F, "dark ember red");
        assertTrue(end[3] <= 0.34F, "faded");
        // Below 75% of the starting size, which leaves room for the 70% the comment above
        // describes.
        assertTrue(get(ember, "field_17867") < size * 0.75F);
        session.tick(2);
        assertFalse(ember.method_3086());
    }
}

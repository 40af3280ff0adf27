// Stand-in for GeckoLib software.bernie.geckolib.animation.AnimationProcessor: the bones of the model being animated,
// by name, and the frame's run of the animatable's controllers.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public GeoBone getBone(String boneName) {
        return bones.get(boneName);
    }

    public void setActiveModel(Iterable<GeoBone> allBones) {
        bones.clear();
        for (GeoBone bone : allBones) bones.put(bone.getName(), bone);
    }

    /** Resets the bones to the model's pose and runs every controller of the instance. */
    public void tickAnimation(T animatable, long instanceId, AnimationState<T> state) {
        for (GeoBone bone : bones.values()) bone.resetStateChanges();
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(state);
    }
}

// Stand-in for GeckoLib software.bernie.geckolib.model.data.EntityModelData: an entity's model data for one frame
// (head yaw relative to the body and head pitch, in degrees).
package software.bernie.geckolib.model.data;

public record EntityModelData(float netHeadYaw, float headPitch) {
}

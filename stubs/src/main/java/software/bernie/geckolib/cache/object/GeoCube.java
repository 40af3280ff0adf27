// Stand-in for GeckoLib software.bernie.geckolib.cache.object.GeoCube: one box of a bone, in model units (16 per
// block), with the texture rectangle of each face (north, east, south, west, up, down) in texture pixels.
package software.bernie.geckolib.cache.object;

public record GeoCube(float[] origin, float[] size, float[][] faceUvs) {
}

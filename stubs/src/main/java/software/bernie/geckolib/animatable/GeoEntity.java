// Stand-in for GeckoLib software.bernie.geckolib.animatable.GeoEntity: a GeckoLib animatable that is an entity.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}

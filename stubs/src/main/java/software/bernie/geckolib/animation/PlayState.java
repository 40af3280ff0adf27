// Stand-in for GeckoLib software.bernie.geckolib.animation.PlayState: whether a controller keeps playing this frame.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}

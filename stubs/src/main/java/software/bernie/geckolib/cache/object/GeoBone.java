// Stand-in for GeckoLib software.bernie.geckolib.cache.object.GeoBone: a bone of a GeckoLib model: name, child
// bones, pivot, cubes and rotation (radians); resetting returns the rotation to the model file's.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the name, children, cubes, pivot and rotation. GeckoLib's GeoBone also has a parent,
 * position, scale, a hidden state and a Z-rotation setter, which this stub lacks.
 */
public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private final float pivotX, pivotY, pivotZ;
    private final float initialRotX, initialRotY, initialRotZ;
    private float rotX, rotY, rotZ;

    public GeoBone(String name, float[] pivot, float[] rotation) {
        this.name = name;
        this.pivotX = pivot[0];
        this.pivotY = pivot[1];
        this.pivotZ = pivot[2];
        this.initialRotX = this.rotX = rotation[0];
        this.initialRotY = this.rotY = rotation[1];
        this.initialRotZ = this.rotZ = rotation[2];
    }

    public String getName() {
        return name;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void resetStateChanges() {
        rotX = initialRotX;
        rotY = initialRotY;
        rotZ = initialRotZ;
    }

    @Override
    public String toString() {
        return "GeoBone{" + name + "}";
    }
}

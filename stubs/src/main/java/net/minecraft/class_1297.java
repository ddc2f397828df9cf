// Stand-in for the game's entity, written for this mod: not the real game.
package net.minecraft;

public class class_1297 {
    protected final class_1937 world;
    private class_243 pos, velocity = new class_243(0, 0, 0);
    private float yaw, pitch;

    public class_1297(class_1937 world, class_243 pos) { this.world = world; this.pos = pos; }

    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public double method_5751() { return 1.62; }
    public class_243 method_33571() { return pos.method_1031(0, method_5751(), 0); }
    public float method_36454() { return yaw; }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public double method_5707(class_243 v) { return pos.method_1025(v); }

    /** The unit look vector from yaw and pitch, in degrees. */
    public class_243 method_5720() {
        double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
        return new class_243(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public void setPos(class_243 pos) { this.pos = pos; }

    /** Turns the eyes toward a point. */
    public void lookAt(class_243 target) {
        class_243 d = target.method_1023(method_33571().field_1352, method_33571().field_1351, method_33571().field_1350);
        yaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        pitch = (float) Math.toDegrees(-Math.atan2(d.field_1351, d.method_37267()));
    }

    /** A plain entity takes no damage. */
    public boolean method_64397(class_3218 world, DamageSource source, float amount) { return false; }

    /** Moves by the velocity, which ground friction then slows. */
    void tick() {
        pos = pos.method_1019(velocity);
        velocity = velocity.method_1021(0.6);
    }
}

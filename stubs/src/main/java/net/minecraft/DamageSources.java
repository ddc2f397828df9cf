// Stand-in for the game's damage sources, written for this mod: not the real game. A damage type
// is loaded as the game loads it, from data/<namespace>/damage_type/<path>.json.
package net.minecraft;

import com.google.gson.JsonObject;

public final class DamageSources {
    public DamageSource method_48797(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
        JsonObject json = Resources.json("data/" + key.value().namespace() + "/damage_type/" + key.value().path() + ".json");
        if (json == null) throw new IllegalStateException("Unknown damage type: " + key.value());
        class_8110 type = new class_8110(json.get("message_id").getAsString(), json.get("scaling").getAsString(), json.get("exhaustion").getAsFloat());
        return new DamageSource(key, type, source, attacker);
    }
}

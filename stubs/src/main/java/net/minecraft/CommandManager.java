// Stand-in for the game's command manager, written for this mod: not the real game. It runs the one
// command the mod sends: advancement grant @a[distance=..N] only <namespace>:<path>.
package net.minecraft;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommandManager {
    private static final Pattern GRANT = Pattern.compile("/?advancement grant @a\\[distance=\\.\\.([0-9.]+)] only ([a-z0-9_.-]+):([a-z0-9_./-]+)");

    /** Grants the advancement, loaded from data/<namespace>/advancement/<path>.json, to each player of the source's world in range. */
    public void method_44252(CommandSource source, String command) {
        Matcher m = GRANT.matcher(command);
        if (!m.matches()) {
            System.err.println("Unknown command: " + command);
            return;
        }
        class_2960 id = class_2960.method_60655(m.group(2), m.group(3));
        if (Resources.json("data/" + id.namespace() + "/advancement/" + id.path() + ".json") == null) {
            System.err.println("Unknown advancement: " + id);
            return;
        }
        double range = Double.parseDouble(m.group(1));
        int granted = 0;
        for (class_3222 player : source.world().method_18456()) {
            if (player.method_19538().method_1022(source.pos()) <= range && player.advancements.add(id)) granted++;
        }
        if (!source.silent()) System.out.println("Granted " + id + " to " + granted + " players");
    }
}

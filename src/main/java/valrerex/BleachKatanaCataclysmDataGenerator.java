/*
 * Data-generation entrypoint whose method is empty, so this mod produces no generated data.
 */
package valrerex;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class BleachKatanaCataclysmDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		// No data providers are registered.
	}
}

/*
 * Fabric entry point that only logs a load message; the shared logger is also used by the
 * diagnostics code.
 */
package com.alverex.permanentpearls;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PermanentPearls implements ModInitializer {
    public static final String MOD_ID = "permanentpearls";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Permanent Pearls 1.0.0+mc26.3 loaded.");
    }
}

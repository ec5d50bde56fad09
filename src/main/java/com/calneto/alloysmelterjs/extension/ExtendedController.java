package com.calneto.alloysmelterjs.extension;

/**
 * Exposes the FurnaceExtension attached to an object through one accessor.
 */
public interface ExtendedController {
    FurnaceExtension alloySmelterJs$extension();
}

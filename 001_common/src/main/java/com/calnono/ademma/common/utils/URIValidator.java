package com.calnono.ademma.common.utils;

import java.net.URI;

/**
 * Static checks that a URI is absolute and carries a host. Each failure throws
 * IllegalArgumentException.
 */
public final class URIValidator {
    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private URIValidator() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

    /**
     * A null argument fails with NullPointerException on the first check.
     */
    public static void validarURI(URI uri) {
        // 1. Verificar si la URI es absoluta
        if (!uri.isAbsolute()) {
            // A relative URI such as "path/x" is rejected before the scheme is inspected.
            throw new IllegalArgumentException("La URI no es absoluta");
        }

        // 2. Verificar si la URI tiene un esquema (protocolo)
        if (uri.getScheme() == null) {
            // Keep these messages unchanged if callers match on them.
            throw new IllegalArgumentException("La URI no tiene un esquema (protocolo) válido");
        }

        // 3. Verificar si la URI contiene un host
        if (uri.getHost() == null) {
            // An absolute URI with no server host, such as "mailto:a@b", fails here.
            throw new IllegalArgumentException("La URI no tiene un host válido");
        }
    }
}

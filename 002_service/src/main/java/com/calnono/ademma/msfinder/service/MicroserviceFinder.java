/*
 * Defines one lookup that turns a microservice identifier string into an address string.
 */
package com.calnono.ademma.msfinder.service;

public interface MicroserviceFinder {
    String getAddress(String microservice);
}
